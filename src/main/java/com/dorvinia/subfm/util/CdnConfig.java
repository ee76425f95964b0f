package com.dorvinia.subfm.util;

/**
 * The CDN chosen for one download ({@link CdnSelector#getConfig()}).
 * {@link #host} is a host label ("cdn", "cdn2", ...) that replaces the "cdn" label of a file URL;
 * {@link #key} is the label in use, reported back to the selector when a download succeeds.
 * {@link #getBackupUrl(String)} moves to the next label not yet tried and returns null once all are used.
 */
public final class CdnConfig {

    public String host;
    public String key;

    private final String[] labels;
    private final boolean[] tried;

    /**
     * preferred must be a valid index into labels; the preferred label counts as already tried.
     */
    CdnConfig(String[] labels, int preferred) {
        this.labels = labels;
        this.tried = new boolean[labels.length];
        this.tried[preferred] = true;
        this.host = labels[preferred];
        this.key = labels[preferred];
    }

    /** @return url with its CDN label swapped for the next untried one, or null when none is left */
    public synchronized String getBackupUrl(String url) {
        if (url == null) {
            return null;
        }
        for (int i = 0; i < labels.length; i++) {
            if (!tried[i]) {
                tried[i] = true;
                String backup = CdnSelector.swapLabel(url, labels[i]);
                // A url without a cdn label gives null at once, and the label stays marked tried.
                if (backup == null) {
                    return null;
                }
                // key follows the backup, so a success reports the label actually used.
                key = labels[i];
                return backup;
            }
        }
        return null;
    }
}
