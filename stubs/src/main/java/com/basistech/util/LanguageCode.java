// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.util;

public enum LanguageCode {
	UNKNOWN("xx", "Unknown"), ARABIC("ar", "Arabic"), CHINESE("zh", "Chinese"), DANISH("da", "Danish"), DUTCH("nl", "Dutch"),
	ENGLISH("en", "English"), FRENCH("fr", "French"), GERMAN("de", "German"), GREEK("el", "Greek"), HUNGARIAN("hu", "Hungarian"),
	ITALIAN("it", "Italian"), JAPANESE("ja", "Japanese"), KOREAN("ko", "Korean"), NORWEGIAN("no", "Norwegian"),
	PERSIAN("fa", "Persian"), POLISH("pl", "Polish"), PORTUGUESE("pt", "Portuguese"), RUSSIAN("ru", "Russian"),
	SPANISH("es", "Spanish"), SWEDISH("sv", "Swedish"), THAI("th", "Thai"), TURKISH("tr", "Turkish"), URDU("ur", "Urdu");

	private final String iso639;
	private final String name;

	LanguageCode(String iso639, String name) {
		this.iso639 = iso639;
		this.name = name;
	}

	/** The language of a two-letter ISO 639 code in any case; UNKNOWN for any other code. */
	public static LanguageCode lookupByISO639(String code) {
		for (LanguageCode l : values()) {
			if (l.iso639.equalsIgnoreCase(code))
				return l;
		}
		return UNKNOWN;
	}

	public String languageName() {
		return name;
	}
}
