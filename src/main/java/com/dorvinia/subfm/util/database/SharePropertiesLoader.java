/*
 * Brings several platforms in line with the entries stored in a Properties set, keyed by platform
 * id.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.thirdparty.Platform;

import java.util.Properties;

final class SharePropertiesLoader implements PropertyAction
{
    final AuthorizationManager owner;
    final Platform[] keys;
    final int keyId;

    SharePropertiesLoader(AuthorizationManager authorizationmanager, Platform platforms[], int i)
    {
        super();
        owner = authorizationmanager;
        keys = platforms;
        keyId = i;
    }

	@Override
	public boolean apply(Properties prop)
	{
		Logger.error("[loadDataToShareSDK] prop keys = %s", prop.keySet());
		boolean flag = false;
        Platform current = null;
        // A platform that has an entry but is not logged in gets setAppId with the stored value. A
        // platform that is logged in but has no entry is logged out, unless its id equals keyId.
        for (Platform temp : keys)
        {
            String s = (String)prop.get(String.valueOf(temp.getId()));
            if(s != null)
            {
                if(!temp.isLoggedIn())
                    temp.setAppId(s);
            }
            else if(temp.isLoggedIn())
            {
                // If several platforms share keyId, the last one in the array becomes current.
                if(temp.getId() == keyId)
                    current = temp;
                else
                    temp.logout(null, false, false);
            }
        }
        // The kept platform's access token is then written under keyId, and the result is true
        // only when that value changed.
        if(current != null)
        {
            String accessToken = current.getAccessToken();
            flag = !accessToken.equals(prop.put(String.valueOf(keyId), accessToken));
        }
        return flag;
	}

}
