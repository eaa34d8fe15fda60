/*
 * Holds display settings (two color strings, top and left padding, a border id and a font size)
 * plus ten spare option strings. The no-argument constructor gives a full set of defaults, while
 * the six-argument constructor sets only the named fields. Only font size has a getter; the two
 * colors and font size have setters, and toString prints every field.
 */
package app.data.model;

public class Setting {
	
	/**
	 * Colors are kept as strings holding a signed int, as the defaults show.
	 */
	String arColor;
	
	String urColor;

	int paddingTop;

	int paddingLeft;
	
	long borderId;
	
	int fontSize;
	
	// free fields for other use
	String option1;
	String option2;
	String option3;
	String option4;
	String option5;
	String option6;
	String option7;
	String option8;
	String option9;
	String option10;
	
	/**
	 * option1 to option10 are not set here, so they stay null and toString prints them as null,
	 * unlike the empty strings the no-argument constructor gives.
	 */
	public Setting(String arColor, String urColor, int paddingTop, int paddingLeft, long borderId, int fontSize) {
		
		this.arColor = arColor;
		this.urColor = urColor;
		this.paddingTop= paddingTop;
		this.paddingLeft= paddingLeft;
		this.borderId = borderId;
		this.fontSize = fontSize;
	}
	
	public Setting() {
		arColor="-11329281";
		urColor="-16777216"; // opaque black
		paddingTop=1;
		paddingLeft=1;
		borderId=2131034729L;
		fontSize=20;
		option1="";
		option2="";
		option3="";
		option4="";
		option5="";
		option6="";
		option7="";
		option8="";
		option9="";
		option10="";
	}
	
	public void setArColor(String arColor) {
		this.arColor = arColor;
	}
	
	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	public void setUrColor(String urColor) {
		this.urColor = urColor;
	}

	@Override
	public String toString() {
		return "Setting{" +
				"arColor='" + arColor + '\'' +
				", urColor='" + urColor + '\'' +
				", paddingTop=" + paddingTop +
				", paddingLeft=" + paddingLeft +
				", borderID=" + borderId +
				", fontSize=" + fontSize +
				", option1='" + option1 + '\'' +
				", option2='" + option2 + '\'' +
				", option3='" + option3 + '\'' +
				", option4='" + option4 + '\'' +
				", option5='" + option5 + '\'' +
				", option6='" + option6 + '\'' +
				", option7='" + option7 + '\'' +
				", option8='" + option8 + '\'' +
				", option9='" + option9 + '\'' +
				", option10='" + option10 + '\'' +
				'}';
	}
}
