package com.melmebex;

/**
 * The path_config JSON of a website: where the server keeps files, and the AES passphrase.
 * Gson fills the fields from the keys of the same names.
 */
public class TBPathConfig {

	private String base_path;
	private String artwork_android;
	private String child_event_pdf;
	private String android_passphrase_hash;

	/** Server base URL of the website's files, ending with "/". */
	public String getBase_path() {
		return base_path;
	}

	/** Folder of the Android artwork under base_path, ending with "/". */
	public String getArtwork_android() {
		return artwork_android;
	}

	/** Folder of child-event PDFs under base_path, ending with "/". */
	public String getChild_event_pdf() {
		return child_event_pdf;
	}

	/** Key for AES-encrypting the stored login name and password. */
	public String getAndroid_passphrase_hash() {
		return android_passphrase_hash;
	}
}
