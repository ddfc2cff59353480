package org.synorel.util.lang;

import java.util.Locale;

import javax.swing.JFrame;

/**
 * A helper class for switching to a US Locale for the
 * duration of a system run.
 *
 * <p>To switch to US Locale and also check that the keyboard
 * supports US Locale, call the static method switchDefaultLocaleToUS(JFrame).
 * 
 * Usage example:
 * <pre> 
 * try{
 *	 LocaleSwitch.switchDefaultLocaleToUS(JFrame1);   
 * }catch(UnsupportedOperationException e){
 *	 JOptionPane.showMessageDialog(null, e.getMessage(), 
 *			 "null", JOptionPane.ERROR_MESSAGE);
 *	JFrame1.exitForm(null);
 * }
 * </pre>
 */
public class LocaleSwitch {

	/** calling switchDefaultLocaleToUS will change the system Locale to
	 * Locale.US.   If the origLocale is defined [i.e. origLocale != null],
	 *	we keep the origLocale as it is.  Only if the origLocale 
	 * has not been defined, do we set origLocale to the current system 
	 * default.
	 */
	private static Locale origLocale = null;
	
	public static void switchDefaultLocaleToUS() throws UnsupportedOperationException {
		// A null frame skips the input-method check, so only the default Locale is switched and
		// tested.
		switchDefaultLocaleToUS(null);
	}

	/**
	 * Returns the default Locale that was in effect before the first
	 * switch, or null if none has been recorded.
	 */
	public static Locale getOrigLocale()
	{
		return origLocale;
	}
	
	/**
	 * 
	 * @throws UnsupportedOperationException if the current computer is not set 
	 * 	to support a US keyboard OR if the current Locale is not 
	 * 	Locale.ENGLISH with the US
	 * @param frame The frame whose input method is switched to US, or null
	 */
	public static void switchDefaultLocaleToUS(JFrame frame)
		throws UnsupportedOperationException 
	{
		Locale currentLocale;

		// Only the first call records the prior default, so a repeat call does not overwrite it
		// with the US Locale set by the first.
		if (getOrigLocale() == null){
			//if the original Locale has not been set, then default 
			//	it and use the current system Locale
			setOrigLocale(Locale.getDefault());
		}
		
		// The default is set before the check and is not restored when an exception follows, so it
		// stays US either way.
		Locale.setDefault(Locale.US);
		
		currentLocale = Locale.getDefault();
	
		//test the current Locale

		if (	(Locale.ENGLISH.getLanguage().equals(currentLocale.getLanguage())) && 
				(Locale.US.getCountry().equals(currentLocale.getCountry()))
							){

			// selectInputMethod returns false when no input method for Locale.US can be selected,
			// which is reported as an unsupported keyboard.
			if ((frame != null) && 
				(!frame.getInputContext().selectInputMethod(Locale.US))
						)
			{
				throw new UnsupportedOperationException("Your computer is not " +
					"currently set to support US Locale" +
					" keyboard input. \n" +
					"Please change the Input (keyboard) Locale setting to US" +
					" ENGLISH STANDARD, " +
					"\nand then try again. \n" + 
					" The system will exit now."
					);
			}
		}
		else{
			throw new UnsupportedOperationException("Your computer is not " +
				"currently set to support a US Locale. \n" +
				"Please change the Regional Locale setting to US ENGLISH STANDARD, \n" +
				"and then try again.  \n" +
				"The system will exit now."
				);
		}
		
		// Reached only when the checks pass; these entries override the look-and-feel's localized
		// JOptionPane button labels with English text.
		javax.swing.UIManager.put("OptionPane.yesButtonText", "Yes");
		javax.swing.UIManager.put("OptionPane.noButtonText", "No");
		javax.swing.UIManager.put("OptionPane.okButtonText", "OK");
		javax.swing.UIManager.put("OptionPane.cancelButtonText", "Cancel");
}		
	/**
	 * Package-private; lets the next switch record the then-current default afresh.
	 */
	static void clearOrigLocale(){
		setOrigLocale(null);
	}
	/**
	 * @param locale The original Locale that we're setting in case
	 * we change to US EN Standard
	 */
	private static void setOrigLocale(Locale locale) {
		origLocale = locale;
	}
}
/*end of LocaleSwitch.java */
