package com.elvevio.model.dto;

/**
 * Holds one quote. The EVENT_* strings are keys named like the QuoteId, QuoteText, QuoteBy and
 * UpdatedOn fields.
 */
public class EventDTO {
	public static final String EVENT_ID = "QuoteId";
	public static final String EVENT_TEXT = "QuoteText";
	public static final String EVENT_BY = "QuoteBy";
	/**
	 * The public id and the private _id are separate fields, and set_id does not touch id.
	 */
	public int id;
	public static final String EVENT_UPDATE = "UpdatedOn";
	private int _id;
	private int QuoteId;
	private String QuoteText;
	private String QuoteBy;
	private String UpdatedOn;
	private String dateQuote;
	/**
	 * Fields start at 0 or null until set.
	 */
	private int fav;
	/**
	 * @return the quoteId
	 */
	public int getQuoteId() {
		return QuoteId;
	}

	/**
	 * @return the _id
	 */
	public int get_id() {
		return _id;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * @param quoteId
	 *            the quoteId to set
	 */
	public void setQuoteId(int quoteId) {
		QuoteId = quoteId;
	}

	/**
	 * @return the quoteText
	 */
	public String getQuoteText() {
		return QuoteText;
	}

	/**
	 * @param quoteText
	 *            the quoteText to set
	 */
	public void setQuoteText(String quoteText) {
		QuoteText = quoteText;
	}

	/**
	 * @return the quoteBy
	 */
	public String getQuoteBy() {
		return QuoteBy;
	}

	/**
	 * @param quoteBy
	 *            the quoteBy to set
	 */
	public void setQuoteBy(String quoteBy) {
		QuoteBy = quoteBy;
	}

	/**
	 * @return the updatedOn
	 */
	public String getUpdatedOn() {
		return UpdatedOn;
	}

	/**
	 * @param updatedOn
	 *            the updatedOn to set
	 */
	public void setUpdatedOn(String updatedOn) {
		UpdatedOn = updatedOn;
	}

	/**
	 * @return the dateQuote
	 */
	public String getDateQuote() {
		return dateQuote;
	}

	/**
	 * @param dateQuote
	 *            the dateQuote to set
	 */
	public void setDateQuote(String dateQuote) {
		this.dateQuote = dateQuote;
	}

	/**
	 * @return the fav
	 */
	public int getFav() {
		return fav;
	}

	/**
	 * @param fav
	 *            the fav to set
	 */
	public void setFav(int fav) {
		this.fav = fav;
	}

}
