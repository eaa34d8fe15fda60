/*
 * Holds one bookmark: its own id, the id of the aya it points at, a note and a date string, all
 * printed by toString.
 */
package app.data.model;

// A Bookmark object
public class Bookmark {

	/**
	 * Both ids stay at -1 when the no-argument constructor is used, until a setter fills them.
	 */
	int bookmarkId = -1;
	int ayaId = -1;
	String note = "";
	/**
	 * date has no getter or setter, so only the four-argument constructor sets it and only
	 * toString reads it.
	 */
	String date = "";

	
	public Bookmark() {
		
	}
	
	public Bookmark(int id, int aya, String note, String date) {
		
		this.bookmarkId = id;
		this.ayaId = aya;
		this.note = note;
		this.date = date;
	}

	public int getAyaId() {
		return ayaId;
	}

	
	public int getBookmarkId() {
		return bookmarkId;
	}

	
	public String getNote() {
		return note;
	}

	
	public void setAyaId(int ayaId) {
		this.ayaId = ayaId;
	}

	
	public void setBookmarkId(int bookmarkId) {
		this.bookmarkId = bookmarkId;
	}

	
	public void setNote(String note) {
		this.note = note;
	}

	
	@Override
	public String toString() {
		return "BookMark{" +
				"COL_BM_ID=" + bookmarkId +
				", COL_BM_AYA_ID=" + ayaId +
				", COL_BM_NOTE='" + note + '\'' +
				", COL_BM_DATE='" + date + '\'' +
				'}';
	}

	
}
