/*
 * Stores which tags belong to a radio in the radiotags table. It also keeps each tag's entry in
 * the taginfo table current as the links are saved.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.protocol.TagProto;

import java.util.List;

public final class RadioTagDao {

	private SafeDatabase database;

	public RadioTagDao(SafeDatabase database) {
		this.database = database;
	}

	/**
	 * 删除空中电台标签
	 * 
	 * @param rid
	 */
	public final void deleteRadioTags(long rid) {
		database.delete("radiotags", "radio_id=" + rid);
	}

	/**
	 * 存储空中电台标签
	 */
	public final void saveRadioTags(long rid, List<TagProto> tags) {
		// The link and tag writes are marked successful only if the loop finishes, and the finally
		// block ends the transaction either way.
		int transaction = this.database.beginTransaction();

		try {
			for (TagProto tag : tags) {
				int tagId = tag.id;

				ContentValues contentValues = new ContentValues();
				contentValues.put("radio_id", rid);
				contentValues.put("tag_id", tagId);

				database.replace("radiotags", null, contentValues);

				// A tag that tagInfoQuery already knows is updated in place. An unknown tag is
				// inserted with tag_class_id 0.
				if (App.getDataCenter().tagInfoQuery.getTagInfo(tag.id) != null) {
					TagInfoQuery tagInfoDao = App.getDataCenter().tagInfoQuery;
					ContentValues tagValues = new ContentValues();
					tagValues.put("tag_name", tag.getName());
					tagValues.put("tag_rank", tag.rank);
					// The icon column is set only when the icon has an image, as the URL followed
					// by the file name.
					if (tag.icon.hasImage()) {
						tagValues.put("tag_icon",
								tag.icon.getUrl() + tag.icon.image.getFile());
					}
					// Tag rows are written through tagInfoQuery's own database field rather than
					// this class's field.
					tagInfoDao.database.update("taginfo", tagValues, "TAG_ID = "
							+ tag.id);
				} else {
					TagInfoQuery tagInfoDao = App.getDataCenter().tagInfoQuery;
					ContentValues tagValues = new ContentValues();
					tagValues.put("tag_id", tag.id);
					tagValues.put("tag_name", tag.getName());
					tagValues.put("tag_class_id", 0);
					tagValues.put("tag_rank", tag.rank);
					if (tag.icon.hasImage()) {
						tagValues.put("tag_icon",
								tag.icon.getUrl() + tag.icon.image.getFile());
					}
					tagInfoDao.database.replace("taginfo", null, tagValues);
				}
			}
			this.database.setTransactionSuccessful(transaction);
		} finally {
			this.database.endTransaction(transaction);
		}

	}

}
