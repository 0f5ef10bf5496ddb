/*
 * Receives the note list loaded by NotePresenter.loadNotes.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface NoteView : BaseView {
    fun showNotes(list: List<NoteInfo>)
}
