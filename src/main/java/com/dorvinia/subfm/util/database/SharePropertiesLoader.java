package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.share.SharePlatform;

import java.util.Properties;

final class SharePropertiesLoader implements PropertyAction
{
    final AuthorizationManager owner;
    final SharePlatform[] keys;
    final int keyId;

    SharePropertiesLoader(AuthorizationManager authorizationmanager, SharePlatform platforms[], int i)
    {
        super();
        owner = authorizationmanager;
        keys = platforms;
        keyId = i;
    }

	@Override
	public boolean apply(Properties prop)
	{
		Logger.error("[loadDataToShareSDK] prop = %s", prop.toString());
		boolean flag = false;
        SharePlatform current = null;
        for (SharePlatform temp : keys)
        {
            String s = (String)prop.get(String.valueOf(temp.getId()));
            if(s != null)
            {
                if(!temp.isValid())
                    temp.restore(s);
            }
            else if(temp.isValid())
            {
                if(temp.getId() == keyId)
                    current = temp;
                else
                    temp.setAuthData(null, false, false);
            }
        }
        if(current != null)
        {
            String s1 = current.serialize();
            flag = !s1.equals(prop.put(String.valueOf(keyId), s1));
        }
        return flag;
	}

}
