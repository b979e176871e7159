/*
 * Holds the parts of one locale code and its display name; parseLocaleCode fills it, using empty
 * strings for parts that are absent.
 */
package org.com.locale.util;

import java.io.Serializable;

public class LocaleEntry implements Serializable {
    public String displayName;
    public String language;
    public String country;
    public String script;
    public String variant;

    public LocaleEntry(String displayName, String language, String country, String script, String variant) {
        this.displayName = displayName;
        this.language = language;
        this.country = country;
        this.variant = variant;
        this.script = script;
    }
}
