/*
 * Checks the shop's replies to customer reviews against records posted to the server. For retail,
 * the setup posts a review and opens EvaluationManagementActivity once a current review is loaded.
 * One test replies to that review, one refuses an empty reply, and one shows that tvOrderDetail
 * opens nothing while offline. The catering test posts its own review under cateringBase, replies
 * through the dialog of CommentManageActivity, and reads back what the server recorded.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.cateringBase;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.goOffline;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.ordercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer reviews (retail and catering): the shop replies to a review; an empty reply is not sent. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationManagementActivityTest {

    private EvaluationManagementActivity activity;

    @Before
    public void openReviews() throws Exception {
        pointAppAtStandIn();
        // each review is a record; the stand-in answers the list page with them
        post("v1/ume/pos/app/comment", "{\"commentId\":\"CM-1\",\"productCommentId\":\"PC-1\",\"userName\":\"Amy\","
                + "\"content\":\"Tasty\",\"star\":5,\"orderNo\":\"S-9\",\"productName\":\"Tea\",\"createTime\":\"2026-12-14 09:00\"}");
        activity = Robolectric.buildActivity(EvaluationManagementActivity.class).setup().get();
        // getCurrentBean stays null until the first review has arrived, so the tests below always
        // act on a loaded review.
        waitFor(() -> activity.getCurrentBean() != null);
        assertTrue(((RecyclerView) activity.findViewById(R.id.rvEvalList)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void theShopRepliesToAReview() throws Exception {
        ((EditText) activity.findViewById(R.id.etEvalContent)).setText("Thank you, Amy!");
        // tvDetailReply sends the text typed into etEvalContent as the reply to the current
        // review.
        activity.findViewById(R.id.tvDetailReply).performClick();

        waitFor(() -> activity.getString(R.string.evaluation_reply_succ).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.evaluation_reply_succ), ShadowToast.getTextOfLatestToast());
        // The server's record of the reply must hold both the typed text and the review's
        // commentId, which shows the reply went to the review on screen.
        String reply = get("v1/ume/pos/app/comment/merReply");
        assertTrue(reply, reply.contains("Thank you, Amy!"));
        assertTrue(reply, reply.contains("CM-1"));
    }

    @Test
    public void theCateringReviewsReplyReachesTheCateringReview() throws Exception {
        // Catering reviews use their own path under cateringBase(), separate from the retail
        // comment path.
        post(cateringBase() + "qrcode/meal/comment", "{\"commentId\":\"CC-1\",\"userName\":\"Bo\",\"content\":\"Good noodles\",\"star\":4}");
        CommentManageActivity reviews = Robolectric.buildActivity(CommentManageActivity.class).setup().get();
        RecyclerView list = reviews.findViewById(R.id.rvOrderComments);
        // The adapter is cast to BaseQuickAdapter to reach its data list, which is empty until the
        // catering reviews load.
        waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());

        reviews.findViewById(R.id.tvReplyNow).performClick();
        // tvReplyNow opens a dialog, and getLatestDialog returns it so the test can type into its
        // long-message field.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.etLongMsg)).setText("Thanks, Bo!");
        reply.findViewById(R.id.btConfirm).performClick();

        waitFor(() -> reviews.getString(R.string.operate_success).equals(ShadowToast.getTextOfLatestToast()));
        // The recorded reply must carry the typed text and the review's commentId.
        String sent = get(cateringBase() + "qrcode/meal/comment/mer/reply");
        assertTrue(sent, sent.contains("Thanks, Bo!") && sent.contains("CC-1"));
    }

    @Test
    public void orderDetailBeforeAnyReviewIsShownOpensNothing() {
        // offline, so no review is ever shown
        goOffline();
        // While offline no review ever loads, so there is no current review for tvOrderDetail to
        // open.
        EvaluationManagementActivity empty = Robolectric.buildActivity(EvaluationManagementActivity.class).setup().get();

        empty.findViewById(R.id.tvOrderDetail).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        ((EditText) activity.findViewById(R.id.etEvalContent)).setText("");
        activity.findViewById(R.id.tvDetailReply).performClick();

        // The toast is checked right after the click with no wait, so the empty reply is refused
        // at once, before any request.
        assertEquals(activity.getString(R.string.evaluation_reply_content_empty), ShadowToast.getTextOfLatestToast());
    }
}
