/*
 * Asks the bridge listener to show a title drop-down and, on each selection change, calls the
 * named JavaScript callback with five fields of the chosen bean. jsQuote turns each field into a
 * single-quoted JavaScript string literal, so quotes, backslashes, line breaks and markup
 * characters in user data cannot end the literal early.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.elterel.modules.model.bean.ClassAndStuBean;
import com.tencent.smtt.sdk.WebView;

public class BschBridgeSetTitleDrop extends BschBridge
{
	public BschBridgeSetTitleDrop(Activity context, WebView webView, BschBridgeListener bridgeListener)
	{
		super(context, webView, bridgeListener);
	}

	public void execute(String title, final String callback, String curSelectID)
	{
		bridgeListener.onBridgeSetTitleDrop(title, curSelectID, new BschBridgeSetTitleDropListener()
		{
			@Override
			public void onSelectChanged(ClassAndStuBean selectedBean) {
				// Arguments go to the callback by position: school ID, class ID, user ID, user
				// name, then user type sign.
				doCallback(callback, new String[]{
						jsQuote(selectedBean.getSchSerID()),
						jsQuote(selectedBean.getClassID()),
						jsQuote(selectedBean.getUserID()),
						jsQuote(selectedBean.getUserName()),
						jsQuote(selectedBean.getUserTypeSign())
				});
			}
		});
	}

	private static String jsQuote(Object value)
	{
		// String.valueOf turns a null field into the four letters null, so the callback gets the
		// string 'null' rather than failing.
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					// These characters are written as a backslash-u escape with four upper-case
					// hex digits; for example '<' becomes backslash-u003C.
					if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&'
							|| c == '\u2028' || c == '\u2029')
					{
						sb.append(String.format("\\u%04X", (int) c));
					}
					else
					{
						sb.append(c);
					}
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	public interface BschBridgeSetTitleDropListener
	{
		void onSelectChanged(ClassAndStuBean bean);
	}
}
