/*
 * Parameter classes, one per external sign-in or billing module, passed to MRGService.init.
 * FacebookParams and MyGamesAuthParams each carry a single string; the other classes carry
 * nothing, so only their type says which module is wanted. AuthUtils looks each class up by type
 * and falls back to the config when none was passed.
 */
package games.my.mrgs;

public final class MRGSExternalSDKParams {

    public static final class AmazonAuthParams extends MRGSModuleParams {
    }

    public static final class FacebookParams extends MRGSModuleParams {
        private final String appId;

        public FacebookParams(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        @Override
        public String toString() {
            return "FacebookParams{appId='" + appId + "'}";
        }
    }

    public static final class GooglePlayGamesParams extends MRGSModuleParams {
    }

    public static final class MyGamesAuthParams extends MRGSModuleParams {
        private final String clientId;

        public MyGamesAuthParams(String clientId) {
            this.clientId = clientId;
        }

        public String getClientId() {
            return clientId;
        }

        @Override
        public String toString() {
            return "MyGamesAuthParams{clientId='" + clientId + "'}";
        }
    }

    public static final class SamsungBillingParams extends MRGSModuleParams {
    }
}
