/*
 * Turns raw key events, such as those from a scanner acting as a keyboard, into text. On key down,
 * letters, digits and US-layout symbols are appended to a buffer, and Enter hands the buffer to
 * the listener and clears it. Shift state comes from both shift down and shift up events, so both
 * actions must be fed in.
 */
package com.braranor.baselibrary.utils;

import android.view.KeyEvent;

/**
 * 提供直接读取键盘输入的方法
 * <p>
 * 如：处理rfid，二维码等不需要有输入区域的场景
 */
public class KeyboardInputReader {
    //大写状态
    private boolean shiftPressed;
    /**
     * Holds the characters typed since the last Enter.
     */
    private StringBuilder buffer;

    /**
     * May be null; input is then still collected and discarded on Enter.
     */
    public KeyInputListener listener;

    public KeyboardInputReader(KeyInputListener listener) {
        this.listener = listener;
        buffer = new StringBuilder();
    }

    public void onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Runs for both up and down events, before conversion, so a shift press affects the very
        // next key.
        updateShiftState(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char c = toChar(shiftPressed, event.getKeyCode());
            // 0 marks keys with no mapping, such as Enter or shift, which add nothing.
            if (c != 0) {
                buffer.append(c);
            }
            //回车
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter on its own delivers an empty string; the buffer is cleared even when no
                // listener is set.
                if (listener != null) {
                    listener.onInput(buffer.toString());
                }
                buffer.delete(0, buffer.length());
            }
        }
    }

    /**
     * Only left and right shift change the state: down sets it and up clears it; caps lock is not
     * tracked.
     */
    private void updateShiftState(KeyEvent event) {
        //大写情况
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            shiftPressed = event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }

    private char toChar(boolean shift, int keycode) {
        LogUtils2.info("====>" + shift + keycode);
        if (keycode >= KeyEvent.KEYCODE_A && keycode <= KeyEvent.KEYCODE_Z) {
            // Letter key codes run in order from KEYCODE_A, so KEYCODE_C is offset 2 and gives
            // 'c', or 'C' with shift.
            return (char) ((shift ? 'A' : 'a') + keycode - KeyEvent.KEYCODE_A);
        } else {
            return toSymbol(shift, keycode);
        }
    }

    /**
     * Maps digits and punctuation using the US-layout shifted pairs; numpad minus and plus ignore
     * shift, and any other key returns 0.
     */
    private char toSymbol(boolean shift, int keycode) {
        switch (keycode) {
            case KeyEvent.KEYCODE_GRAVE:
                return shift ? '~' : '`';
            case KeyEvent.KEYCODE_MINUS:
                return shift ? '_' : '-';
            case KeyEvent.KEYCODE_EQUALS:
                return shift ? '+' : '=';
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return shift ? '{' : '[';
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return shift ? '}' : ']';
            case KeyEvent.KEYCODE_BACKSLASH:
                return shift ? '|' : '\\';
            case KeyEvent.KEYCODE_SEMICOLON:
                return shift ? ':' : ';';
            case KeyEvent.KEYCODE_APOSTROPHE:
                return shift ? '\"' : '\'';
            case KeyEvent.KEYCODE_SLASH:
                return shift ? '?' : '/';
            case KeyEvent.KEYCODE_COMMA:
                return shift ? '<' : ',';
            case KeyEvent.KEYCODE_PERIOD:
                return shift ? '>' : '.';
            case KeyEvent.KEYCODE_0:
                return shift ? ')' : '0';
            case KeyEvent.KEYCODE_1:
                return shift ? '!' : '1';
            case KeyEvent.KEYCODE_2:
                return shift ? '@' : '2';
            case KeyEvent.KEYCODE_3:
                return shift ? '#' : '3';
            case KeyEvent.KEYCODE_4:
                return shift ? '$' : '4';
            case KeyEvent.KEYCODE_5:
                return shift ? '%' : '5';
            case KeyEvent.KEYCODE_6:
                return shift ? '^' : '6';
            case KeyEvent.KEYCODE_7:
                return shift ? '&' : '7';
            case KeyEvent.KEYCODE_8:
                return shift ? '*' : '8';
            case KeyEvent.KEYCODE_9:
                return shift ? '(' : '9';
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return '-';
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return '+';
            default:
                return 0;
        }
    }

    public interface KeyInputListener {
        /**
         * @param content 有值的
         */
        void onInput(String content);
    }
}
