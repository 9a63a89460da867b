/*
 * Names the asset pages of the COPPA flow, and whether under-age users with no accepted email see
 * the restrict page. Unset file names stay null, and restrictEnabled defaults to false.
 */
package games.my.mrgs.coppa.internal.ui;

public final class CoppaOptions {
    private String birthdayFile;
    private String emailFile;
    private String checkFile;
    private String restrictFile;
    private boolean restrictEnabled;

    public static Builder builder() {
        return new Builder();
    }

    public String getBirthdayFile() {
        return birthdayFile;
    }

    public String getEmailFile() {
        return emailFile;
    }

    public String getCheckFile() {
        return checkFile;
    }

    public String getRestrictFile() {
        return restrictFile;
    }

    public boolean isRestrictEnabled() {
        return restrictEnabled;
    }

    public static final class Builder {
        /**
         * The builder mutates a single instance, and build returns that same object. Setters
         * called after build therefore still change options already handed out.
         */
        private final CoppaOptions options = new CoppaOptions();

        public Builder setBirthdayFile(String file) {
            options.birthdayFile = file;
            return this;
        }

        public Builder setEmailFile(String file) {
            options.emailFile = file;
            return this;
        }

        public Builder setCheckFile(String file) {
            options.checkFile = file;
            return this;
        }

        public Builder setRestrictFile(String file) {
            options.restrictFile = file;
            return this;
        }

        public Builder setRestrictEnabled(boolean enabled) {
            options.restrictEnabled = enabled;
            return this;
        }

        public CoppaOptions build() {
            return options;
        }
    }
}
