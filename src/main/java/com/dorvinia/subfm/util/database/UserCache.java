/*
 * Stores users in the users table and keeps an in-memory map from user id to User. getUser reads
 * the map first, then falls back to a row read by column position and caches the result. saveUsers
 * turns protocol users into User objects, puts them in the map and writes each one to the table
 * with a replace. replaceUsers wraps that same save in one transaction.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.event.EventCenter;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Portrait;
import com.dorvinia.subfm.model.User;
import com.dorvinia.subfm.protocol.RadioProto;
import com.dorvinia.subfm.protocol.ProtoUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class UserCache extends EventCenter
{
	/**
	 * Keys are user ids; entries come from getUser reads and from saveUsers.
	 */
	ConcurrentHashMap<Long, User> cache;
	SafeDatabase database;
	
	public UserCache(SafeDatabase database)
	{
		cache = new ConcurrentHashMap<Long, User>();
		this.database = database;
	}

	/**
	 * Returns the cached user, or the table row for userId, or null when there is no row or
	 * reading fails.
	 */
	public User getUser(long userId)
	{
		User user = cache.get(userId);
		if (user == null)
		{
			Cursor cursor = database.query("users", null, "id = " + userId, null);

			try
			{
				if (cursor.moveToFirst())
				{
					user = new User();
					// Columns are read by index, so this mapping depends on the column order in
					// UserTable's create statement.
					user.id = cursor.getLong(0);
					user.name = cursor.getString(1);
					user.gender = cursor.getInt(2);
					user.portrait = new Portrait();
					user.portrait.thumb.file = cursor.getString(3);
					user.portrait.thumb.width = cursor.getInt(4);
					user.portrait.thumb.height = cursor.getInt(5);
					user.portrait.original.file = cursor.getString(6);
					user.portrait.original.width = cursor.getInt(7);
					user.portrait.original.height = cursor.getInt(8);
					user.radioIds = new ArrayList<Long>();
					// Only one radio id is stored per user, so radioIds is rebuilt as a list of
					// one element.
					user.radioIds.add(cursor.getLong(9));
					user.userStamp = cursor.getInt(10);

					cache.put(user.id, user);
					return user;
				}
			}
			catch (Exception e)
			{
				Logger.logException(e);
				user = null;
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		return user;
	}
	
	/**
	 * Each user goes into the cache before its row is written, so the cache holds it even if the
	 * write fails.
	 */
	public void saveUsers(List<ProtoUser> users)
	{
		for (ProtoUser wsuser : users)
		{
			User user1 = new User();
			user1.id = wsuser.id;
			user1.name = wsuser.getName();
			user1.gender = wsuser.gender;

			// The portrait is copied only when flag bit 8 is set; otherwise it stays null and the
			// portrait columns are not written.
			boolean hasBmFm = (wsuser.flags & 8) == 8;
			if (hasBmFm)
			{
				user1.portrait = new Portrait(wsuser.portrait);
			}

			// Take the radio id from the radio list if there is one, else use the plain id list
			user1.radios = wsuser.radios;
			// With a radio list of [radio 42, radio 7], radioIds becomes [42]; with no radios, the
			// protocol's radioIds list is used as it is.
			if(user1.radios != null && user1.radios.size() > 0)
			{
				user1.radioIds = new ArrayList<Long>();
				user1.radioIds.add(((RadioProto) user1.radios.get(0)).id);
			}
			else
			{
				user1.radioIds = wsuser.radioIds;
			}

			// The user stamp is copied only when flag bit 16 is set, otherwise the User keeps its
			// default value.
			boolean hasUserStamp = (wsuser.flags & 16) == 16;
			if (hasUserStamp)
			{
				user1.userStamp = wsuser.userStamp;
			}

			// Both branches leave user1 mapped to its id; the new object replaces any earlier one.
			if (!this.cache.containsKey(user1.id))
			{
				this.cache.put(user1.id, user1);
			}
			else
			{
				this.cache.replace(user1.id, user1);
			}

			ContentValues vals = new ContentValues();
			vals.put("id", user1.id);
			vals.put("name", user1.name);
			vals.put("gender", user1.gender);

			if (user1.portrait != null)
			{
				if (user1.portrait.thumb != null)
				{
					vals.put("ptr_t_f", user1.portrait.thumb.file);
					vals.put("ptr_t_w", user1.portrait.thumb.width);
					vals.put("ptr_t_h", user1.portrait.thumb.height);
				}
				if (user1.portrait.original != null)
				{
					vals.put("ptr_o_f", user1.portrait.original.file);
					vals.put("ptr_o_w", user1.portrait.original.width);
					vals.put("ptr_o_h", user1.portrait.original.height);
				}
			}

			// Only the first radio id is saved, and only when it is not negative, so -1 leaves the
			// radioId column out of the write.
			long radioId = 0L;
			if (user1.radioIds != null && user1.radioIds.size() > 0)
			{
				radioId = user1.radioIds.get(0);
				if (radioId >= 0)
				{
					vals.put("radioId", radioId);
				}
			}

			Logger.info("jdoe addUser userId=%s,name=%s,radioId=%s", user1.id, user1.name, radioId);

			vals.put("user_stamp", user1.userStamp);
			// A replace overwrites an existing row with the same id, so saving a user twice keeps
			// one row.
			this.database.replace("users", "user", vals);
		}
	}
	
	/**
	 * Runs the whole batch of saves inside one transaction, which is marked successful once all
	 * users are written.
	 */
	public void replaceUsers(List<ProtoUser> users)
	{
		int txn = this.database.beginTransaction();
		saveUsers(users);
		this.database.setTransactionSuccessful(txn);
		this.database.endTransaction(txn);
	}

	/**
	 * Checks the table only, not the cache; any exception is logged and gives false.
	 */
	public boolean hasUser(long userId)
	{
		Cursor cursor = this.database.query("users", new String[] { "*" }, "id = " + userId, null);

		try
		{
			return cursor.getCount() > 0;
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return false;
	}
}
