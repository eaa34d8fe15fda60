/*
 * Holds one verse: aya, surah and para ids, aya number and page, names, the Arabic text and a
 * cleaned form, Urdu texts, five tafseer texts and two extra strings. Every field but surahTitle
 * starts as 0 or "", so unset strings read back empty, not null. Only some fields have accessors,
 * and toString lists most of them under column-style labels.
 */
package app.data.model;

// A Verse object
public class Verse{
	
	int ayaId=0;
	int surahId=0;
	int paraId=0;
	int ayaNumber=0;
	/**
	 * page has a setter but no getter; only toString reads it.
	 */
	int page=0;
	
	String paraName="";
	
	String surahNameUrdu="";
	/**
	 * surahNameEng has no setter or getter, so it stays "" unless set directly within the package.
	 */
	String surahNameEng="";
	/**
	 * With no default, getSurahTitle returns null until setSurahTitle is called.
	 */
	String surahTitle;

	
	String arabic="";
	String arabicCleaned="";
	String urdu1="";
	String urdu2="";
	String tafseer1="";
	String tafseer2="";
	String tafseer3="";
	String tafseer4="";
	String tafseer5="";
	String extra1="";
	String extra2="";

	public void setUrdu1(String urdu1) { this.urdu1 = urdu1; }
	public void setUrdu2(String urdu2) { this.urdu2 = urdu2; }
	public void setExtra2(String extra2) { this.extra2 = extra2; }

	public String getArabic() {
		return arabic;
	}
	
	public String getArabicCleaned() {
		return arabicCleaned;
	}
	
	/**
	 * The int field is widened to long on return, though setAyaId takes an int.
	 */
	public long getAyaId() {
		return ayaId;
	}
	
	public int getAyaNumber() {
		return ayaNumber;
	}

	

	
	
	public String getSurahTitle() { return surahTitle; }
	
	public String getExtra1() {
		return extra1;
	}
	
	public int getParaId() {
		return paraId;
	}

	public int getSurahId() {
		return surahId;
	}
	
	
	public String getSurahNameUrdu() {
		return surahNameUrdu;
	}
	public String getTafseer1() {
		return tafseer1;
	}
	public String getTafseer5() {
		return tafseer5;
	}

	public String getUrdu1() {
		return urdu1;
	}
	public String getExtra2() { return extra2; }

	public void setArabic(String arabic) {
		this.arabic = arabic;
	}
	public void setArabicCleaned(String arabicCleaned) {
		this.arabicCleaned = arabicCleaned;
	}

	public void setAyaId(int ayaId) {
		this.ayaId = ayaId;
	}
	public void setAyaNumber(int ayaNumber) {
		this.ayaNumber = ayaNumber;
	}
	
	public void setSurahTitle(String surahTitle) { this.surahTitle = surahTitle; }
	
	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	
	public void setPage(int page) {
		this.page = page;
	}
	public void setParaId(int paraId) {
		this.paraId = paraId;
	}
	
	public void setParaName(String paraName) {
		this.paraName = paraName;
	}
	
	public void setSurahId(int surahId) {
		this.surahId = surahId;
	}
	public void setSurahNameUrdu(String surahNameUrdu) {
		this.surahNameUrdu = surahNameUrdu;
	}
	public void setTafseer1(String tafseer1) {
		this.tafseer1 = tafseer1;
	}
	public void setTafseer5(String tafseer5) {
		this.tafseer5 = tafseer5;
	}
	
	
	
	/**
	 * surahTitle and extra2 are left out of this text, though both have setters.
	 */
	@Override
	public String toString() {
		return "Ayat{" +
				"COL_AYA_ID=" + ayaId +
				", COL_SURAH_ID=" + surahId +
				", COL_PARA_ID=" + paraId +
				", COL_AYA_NUMBER=" + ayaNumber +
				", COL_PAGE=" + page +
				", COL_PARA_NAME='" + paraName + '\'' +
				", COL_SURAN_NAME_URDU='" + surahNameUrdu + '\'' +
				", COL_SURAN_NAME_ENG='" + surahNameEng + '\'' +
				", COL_ARABIC='" + arabic + '\'' +
				", COL_ARABIC_CLEANED='" + arabicCleaned + '\'' +
				", COL_URDU_1='" + urdu1 + '\'' +
				", COL_URDU_2='" + urdu2 + '\'' +
				", COL_TAFSEER_1='" + tafseer1 + '\'' +
				", COL_TAFSEER_2='" + tafseer2 + '\'' +
				", COL_TAFSEER_3='" + tafseer3 + '\'' +
				", COL_TAFSEER_4='" + tafseer4 + '\'' +
				", COL_TAFSEER_5='" + tafseer5 + '\'' +
				", COL_extra1='" + extra1 + '\'' +
				'}';
	}
}
