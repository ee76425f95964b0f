/*
 * Stores a platform's current access token in a Properties set, keyed by the platform id as a
 * string, and reports whether the stored value changed.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.thirdparty.Platform;

import java.util.Properties;

public final class PropertyWriter implements PropertyAction
{
    final AuthorizationManager owner;
    final Platform key;
    
    public PropertyWriter(AuthorizationManager authorizationmanager, Platform platform)
    {
        super();
        owner = authorizationmanager;
        key = platform;
    }

    @Override
    public boolean apply(Properties prop)
    {
        String s = key.getAccessToken();
        // put returns the previous value, so the result is true when the key was absent or held a
        // different token, and false when "abc" is replaced by "abc".
        return !s.equals(prop.put(String.valueOf(key.getId()), s));
    }
}
