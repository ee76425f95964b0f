package com.dorvinia.subfm.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks the CDN host label for file downloads and remembers the last one that worked.
 */
public final class CdnSelector {

    /** the CDN host labels, in order of preference */
    private static final String[] labels = new String[] { "cdn", "cdn2", "cdn3" };
    private static int preferred = 0;

    /**
     * Group 1 is the scheme and group 2 the dot after the label. The label must come right after
     * the scheme, so a cdn label deeper in the host is not matched.
     */
    private static final Pattern CDN_LABEL = Pattern.compile("^(https?://)cdn\\d*(\\.)");

    private CdnSelector() {
    }

    public static synchronized CdnConfig getConfig() {
        // Each config gets its own copy of the labels; a success report changes only the label
        // that later configs prefer.
        return new CdnConfig(labels.clone(), preferred);
    }

    /** remembers the label (a {@link CdnConfig#key}) of a download that worked */
    public static synchronized void reportSuccess(String key) {
        // An unknown key is ignored, and the preferred label stays.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(key)) {
                preferred = i;
                return;
            }
        }
    }

    /** @return url whose first host label "cdn" / "cdnN" is replaced by label, or null if it has none */
    static String swapLabel(String url, String label) {
        Matcher m = CDN_LABEL.matcher(url);
        if (!m.find()) {
            return null;
        }
        return m.group(1) + label + m.group(2) + url.substring(m.end());
    }
}
