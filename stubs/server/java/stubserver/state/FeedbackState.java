package stubserver.state;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the replacement for the app's backend (which can't be had): help and feedback. The
 * common questions are read from stubs/server/help/faq.txt (title, tab, answer); the feedback users
 * send is kept with the reply the service gives it and whether the user has read that reply.
 */
public final class FeedbackState {

    /** One common question. */
    public static final class Question {
        public final int id;
        public final String title;
        public final String content;

        Question(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** One feedback sent by a user (or a visitor). */
    public static final class Feedback {
        public final long id;
        public final String userId;
        public final int type;
        public final String proposal;
        public final String phone;
        public final String addTime;
        public final int pictures;
        public String reply;
        /** Whether the user has opened the reply (user/updateCheckStatus). */
        public boolean checked;

        Feedback(long id, String userId, int type, String proposal, String phone, int pictures) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.proposal = proposal;
            this.phone = phone;
            this.pictures = pictures;
            this.addTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        }
    }

    public final List<Question> questions = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();

    public FeedbackState() {
        Path file = Paths.get(System.getProperty("stubserver.dir", "stubs/server"), "help", "faq.txt");
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 2 && !line.startsWith("#")) {
                    questions.add(new Question(questions.size() + 1, f[0], f[1]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no questions at " + file.toAbsolutePath(), e);
        }
    }

    public synchronized Feedback add(String userId, int type, String proposal, String phone, int pictures) {
        Feedback feedback = new Feedback(feedbacks.size() + 1, userId, type, proposal, phone, pictures);
        feedbacks.add(feedback);
        return feedback;
    }

    /** The service answers a feedback: the user sees it as unread until opened. */
    public synchronized void reply(long id, String reply) {
        for (Feedback feedback : feedbacks) {
            if (feedback.id == id) {
                feedback.reply = reply;
                feedback.checked = false;
            }
        }
    }
}
