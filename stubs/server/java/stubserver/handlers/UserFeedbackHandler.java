package stubserver.handlers;

import java.util.ArrayList;
import java.util.List;
import stubserver.ReplacementServer;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.state.FeedbackState;
import stubserver.state.FeedbackState.Feedback;

/**
 * Part of the replacement for the app's backend (which can't be had): the user/ endpoints of help
 * and feedback. The common questions, feedback sent by users and visitors, the user's own
 * feedback with the service's replies, and whether a reply is still unread.
 */
public final class UserFeedbackHandler {

    private static final String[] TYPES = {"", "功能异常", "产品建议", "其他问题", "删除设备原因"}; // 4: sent by LockDetailsAC with a removal
    private final Store store;

    public UserFeedbackHandler(Store store) {
        this.store = store;
    }

    public void register(ReplacementServer server) {
        server.on("user/findFeedbackCommon", this::findFeedbackCommon);
        server.on("user/feedbackCommonPage", this::feedbackCommonPage);
        server.on("user/feedback", this::feedback);
        server.on("user/findFeedbackByUserId", this::findFeedbackByUserId);
        server.on("user/updateCheckStatus", this::updateCheckStatus);
        server.on("user/checkReplyStatus", this::checkReplyStatus);
    }

    private FeedbackState feedbacks() {
        return store.part(FeedbackState.class);
    }

    /** data: the common questions (common_feedback_id, title, content: the address of the answer's page, loaded by HelpFeedBackDetailAC). */
    private Reply findFeedbackCommon(Request request) {
        List<Object> list = new ArrayList<>();
        for (FeedbackState.Question question : feedbacks().questions) {
            list.add(Reply.object("common_feedback_id", question.id, "title", question.title,
                    "content", "http://" + request.header("Host") + "/yuqidata/user/feedbackCommonPage?id=" + question.id,
                    "is_solution", 0, "status", 1));
        }
        return Reply.okList(list);
    }

    /** id: the answer of that common question, as an HTML page. */
    private Reply feedbackCommonPage(Request request) {
        for (FeedbackState.Question question : feedbacks().questions) {
            if (String.valueOf(question.id).equals(request.param("id"))) {
                return Reply.page(question.content);
            }
        }
        return Reply.fail(Reply.FAILED, "问题不存在");
    }

    /** proposal, feedbackTypeId (1-3), phoneNumber, userId, isVisitor ("0" a visitor), pictures as "file" parts. */
    private Reply feedback(Request request) {
        String proposal = request.param("proposal");
        int type;
        try {
            type = Integer.parseInt(request.param("feedbackTypeId"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (proposal == null || proposal.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入您的意见");
        }
        if (type < 1 || type >= TYPES.length) {
            return Reply.fail(Reply.FAILED, "请选择问题类型");
        }
        boolean visitor = "0".equals(request.param("isVisitor"));
        if (!visitor && store.accountById(request.param("userId")) == null) {
            return Reply.fail(Reply.FAILED, "用户不存在");
        }
        feedbacks().add(visitor ? null : request.param("userId"), type, proposal,
                request.param("phoneNumber"), request.file("file") == null ? 0 : 1);
        return Reply.ok(Reply.object());
    }

    /** userId: data, the user's feedback, newest first; flag 0 marks a reply not yet read. */
    private Reply findFeedbackByUserId(Request request) {
        List<Object> list = new ArrayList<>();
        for (Feedback feedback : feedbacks().feedbacks) {
            if (request.param("userId") != null && request.param("userId").equals(feedback.userId)) {
                list.add(0, Reply.object("feedback_id", feedback.id, "add_time", feedback.addTime,
                        "proposal", feedback.proposal, "title", TYPES[feedback.type], "type", feedback.type,
                        "type_value", TYPES[feedback.type], "phone", feedback.phone, "picList", new ArrayList<>(),
                        "complete_status", feedback.reply == null ? 0 : 1,
                        "flag", feedback.reply != null && !feedback.checked ? 0 : 1,
                        "reply", feedback.reply));
            }
        }
        return Reply.okList(list);
    }

    /** feedbackId: its reply has been read. */
    private Reply updateCheckStatus(Request request) {
        for (Feedback feedback : feedbacks().feedbacks) {
            if (String.valueOf(feedback.id).equals(request.param("feedbackId"))) {
                feedback.checked = true;
                return Reply.ok(Reply.object());
            }
        }
        return Reply.fail(Reply.FAILED, "反馈不存在");
    }

    /** userId: data.flag, 0 when a reply to the user's feedback is unread, else 1. */
    private Reply checkReplyStatus(Request request) {
        for (Feedback feedback : feedbacks().feedbacks) {
            if (String.valueOf(request.param("userId")).equals(feedback.userId) && feedback.reply != null && !feedback.checked) {
                return Reply.ok(Reply.object("flag", 0));
            }
        }
        return Reply.ok(Reply.object("flag", 1));
    }
}
