package com.braranor.baselibrary.ui.base

import com.trello.rxlifecycle.components.support.RxFragment

/**
 * fragment 基类
 */

abstract class BaseFragment : RxFragment()
