package com.dorvinia.subfm.model;

import com.dorvinia.subfm.protocol.ImageProto;
import com.dorvinia.subfm.protocol.PhotoProto;

/**
 * An image in two sizes (thumbnail and original), as stored in the
 * cover_t_* / cover_o_* and ptr_t_* / ptr_o_* columns.
 */
public class Portrait {

	/** One size of the image: its URL and pixel size. */
	public static class Image {
		public String file;
		public int width;
		public int height;

		public Image() {
		}

		public Image(String file, int width, int height) {
			this.file = file;
			this.width = width;
			this.height = height;
		}
	}

	public Image thumb;
	public Image original;

	public Portrait() {
		// Both sizes always exist, so callers can read or set file without a null check; the other
		// constructors rely on this through this().
		this.thumb = new Image();
		this.original = new Image();
	}

	/** One URL for both sizes (the search results give a single cover URL). */
	public Portrait(String url) {
		this();
		this.thumb.file = url;
		this.original.file = url;
	}

	/**
	 * From a server photo message: an address is the photo's base url followed
	 * by the image file (as RadioTagDao builds the tag icon). The original is
	 * photo.image; the thumbnail is photo.thumb, or the original when absent.
	 */
	public Portrait(PhotoProto photo) {
		this();
		if (photo == null)
			return;
		String base = photo.getUrl() != null ? photo.getUrl() : "";
		ImageProto big = photo.image;
		// A message with only the full image gives a thumbnail that points to the same file.
		ImageProto small = photo.thumb != null ? photo.thumb : big;
		copy(this.original, base, big);
		copy(this.thumb, base, small);
	}

	private static void copy(Image dst, String base, ImageProto src) {
		// Without an image message the address is the bare base url and the size stays 0 x 0.
		if (src == null) {
			dst.file = base;
			return;
		}
		// The base is joined as is, with no separator added: base "b/" and file "x.jpg" give
		// "b/x.jpg".
		dst.file = base + (src.file != null ? src.file : "");
		dst.width = src.width;
		dst.height = src.height;
	}
}
