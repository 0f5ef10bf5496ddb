/*
 * Extends BaseView with a single callback taking a mutable UserBean list.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.UserBean

interface UserListView : BaseView {
    fun showUsers(users: MutableList<UserBean>)
}
