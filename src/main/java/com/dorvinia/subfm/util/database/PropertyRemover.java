/*
 * Removes the entry for one platform from a Properties set. The key is the platform id as a
 * string. Returns true only when that key was present and has been removed.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.thirdparty.Platform;

import java.util.Properties;

final class PropertyRemover implements PropertyAction
{
    final AuthorizationManager owner;
    final Platform key;

    PropertyRemover(AuthorizationManager authorizationmanager, Platform platform)
    {
        super();
        owner = authorizationmanager;
        key = platform;
    }

    @Override
    public boolean apply(Properties prop)
    {
        boolean flag = false;
        // Key format matches PropertyWriter and SharePropertiesLoader, for example platform id 3
        // gives key "3".
        if(prop.containsKey(String.valueOf(key.getId())))
        {
            prop.remove(String.valueOf(key.getId()));
            flag = true;
        }
        return flag;
    }
}
