package gallanix.odia.oriya.calendar.config;

/**
 * AppConfig class model
 */
public class AppConfig {

	/**
	 * Current year
	 */
	String currentYear;
	
	/**
	 * Previous year
	 */
	String prevYear;
	
	/**
	 * GA property id
	 */
	String gaPropertyId;
	
	/**
	 * GCM registration URL
	 */
	String gcmRegUrl;
	
	/**
	 * Help screen shown app preference ID
	 */
	String helpScreenShownPref;

    /**
     * HTTP connection timeout
     */
    String httpTimeout;

	/**
	 * @return the currentYear
	 */
	public String getCurrentYear() {
		return currentYear;
	}

	/**
	 * @param currentYear
	 *            the currentYear to set
	 */
	public void setCurrentYear(String currentYear) {
		this.currentYear = currentYear;
	}

	/**
	 * @return the prevYear
	 */
	public String getPrevYear() {
		return prevYear;
	}

	/**
	 * @param prevYear
	 *            the prevYear to set
	 */
	public void setPrevYear(String prevYear) {
		this.prevYear = prevYear;
	}

	/**
	 * @return the gaPropertyId
	 */
	public String getGaPropertyId() {
		return gaPropertyId;
	}

	/**
	 * @param gaPropertyId
	 *            the gaPropertyId to set
	 */
	public void setGaPropertyId(String gaPropertyId) {
		this.gaPropertyId = gaPropertyId;
	}

	/**
	 * @param gcmRegUrl
	 *            the gcmRegUrl to set
	 */
	public void setGcmRegUrl(String gcmRegUrl) {
		// No getter exists for this value here, so it is only stored.
		this.gcmRegUrl = gcmRegUrl;
	}
	
	/**
	 * @return the helpScreenShownPref
	 */
	public String getHelpScreenShownPref() {
		return helpScreenShownPref;
	}

	/**
	 * @param helpScreenShownPref
	 *            the helpScreenShownPref to set
	 */
	public void setHelpScreenShownPref(String helpScreenShownPref) {
		this.helpScreenShownPref = helpScreenShownPref;
	}

	/**
	 * @param httpTimeout
	 *            the httpTimeout to set
	 */
	public void setHttpTimeout(String httpTimeout) {
		// Kept as a string. No getter exists here, and nothing converts it to a number.
		this.httpTimeout = httpTimeout;
	}

}
