package com.wanglu.photoviewerlibrary;

public final class R {

	public static final class color {
		public static final int transparentColor = 0x7f060115;

		private color() {
		}
	}

	public static final class drawable {
		public static final int no_selected_dot = 0x7f080167;
		public static final int selected_dot = 0x7f080198;

		private drawable() {
		}
	}

	public static final class id {
		public static final int loading = 0x7f0904ad;
		public static final int mIv = 0x7f0904b4;
		public static final int mLookPicVP = 0x7f0904b6;
		public static final int root = 0x7f09058e;

		private id() {
		}
	}

	public static final class layout {
		public static final int activity_photoviewer = 0x7f0c00aa;
		public static final int item_picture = 0x7f0c01f9;

		private layout() {
		}
	}

	public static final class string {
		public static final int app_name = 0x7f1000a9;

		private string() {
		}
	}

	public static final class style {
		public static final int AppTransparentTheme = 0x7f11000c;

		private style() {
		}
	}

}
