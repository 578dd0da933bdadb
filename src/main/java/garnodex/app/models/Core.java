package garnodex.app.models;

/**
 * The app's status on the server and the current published version.
 */
public class Core {

    private String status;
    private String status_message;
    private Version version;

    public String getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * Current version name per platform.
     */
    public static class Version {

        private String android;

        public String getAndroid() {
            return android;
        }
    }
}
