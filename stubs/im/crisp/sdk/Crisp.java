// Stand-in for im.crisp.sdk.Crisp of the Crisp chat SDK (im.crisp:crisp-sdk, old 0.x API), which no
// package registry on this project's class path serves. It keeps only the members the app calls and
// just holds the values given to it, so the app runs; the chat service itself is not rebuilt.
package im.crisp.sdk;

import android.content.Context;

public class Crisp {

    private static Crisp instance;

    private String websiteId;

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new Crisp();
        }
    }

    public static Crisp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Crisp.initialize was not called");
        }
        return instance;
    }

    /**
     * In this stub the website ID is only stored and never read, unlike the Crisp SDK, which uses
     * it to choose the chat's website.
     */
    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    /** The chat user's details. */
    public static class User {

        private static String nickname;
        private static String email;

        public static void setNickname(String nickname) {
            User.nickname = nickname;
        }

        public static void setEmail(String email) {
            User.email = email;
        }

        public static String getNickname() {
            return nickname;
        }

        public static String getEmail() {
            return email;
        }
    }
}
