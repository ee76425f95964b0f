package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.share.SharePlatform;

import java.util.Properties;

public final class PropertyWriter implements PropertyAction
{
    final AuthorizationManager owner;
    final SharePlatform key;
    
    public PropertyWriter(AuthorizationManager authorizationmanager, SharePlatform platform)
    {
        super();
        owner = authorizationmanager;
        key = platform;
    }

    @Override
    public boolean apply(Properties prop)
    {
        String s = key.serialize();
        return !s.equals(prop.put(String.valueOf(key.getId()), s));
    }
}
