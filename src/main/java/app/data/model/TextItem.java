/*
 * Plain holder for a text with a detail, a label and three ints, read and written through
 * accessors, whose toString gives only the text.
 */
package app.data.model;

// a general text item with a detail, a label and some numbers

public class TextItem {

	String detail;
	String text;
	/**
	 * label has no setter, so it stays null unless code in this package assigns the field
	 * directly.
	 */
	String label;
	int index;
	int number;
	int value;
	
	
	public int getNumber() {
		return number;
	}

	public String getDetail() {
		return detail;
	}
	
	public String getLabel()
	{
		return label;
	}


	public int getIndex() {
		return index;
	}


	public String getText() {
		return text;
	}

	public int getValue() {
		return value;
	}

	public void setNumber(int number) {
		this.number = number;
	}
	
	public void setDetail(String detail) {
		this.detail = detail;
	}
	

	public void setIndex(int index) {
		this.index = index;
	}


	public void setText(String txt) {
		this.text = txt;
	}


	public void setValue(int value) {
		this.value = value;
	}


	@Override
	public String toString() {
		
		// Concatenating with "" turns a null text into the string "null", never a null return.
		return ""+text;
	}




	
	
}
