/*
 * Prepares HTML text and loads it into a WebView on the UI thread. loadContent percent-encodes
 * some characters inside tags; unless ignoreBase is set, it then substitutes settings texts for
 * resource references and a file URI for the app's files directory in place of the storage
 * placeholder, and prefixes XML and DOCTYPE declarations. The view is then focused and loaded,
 * directly when already on the main thread and otherwise through tasks posted with runOnUiThread.
 */
package com.talvitia.android.driver;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.solsalor.wrapper3.Wrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebContentLoader
{
	private static final String DOCTYPE_DECLARATION = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML Basic 1.1//EN\" \"http://www.w3.org/TR/xhtml-basic/xhtml-basic11.dtd\">\n";
	
	private final Wrapper host;
	private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	private static final Pattern STORAGE_URI_PATTERN = Pattern.compile("\\$\\{PRIVATE_STORAGE_URI\\}");
	// six-digit placeholders such as ${123456}
	private static final Pattern RESOURCE_PATTERN = Pattern.compile("\\$\\{[0-9]{6}\\}");

	public WebContentLoader(final Wrapper host)
	{
		this.host = host;
	}
	
	void focusView(final WebView webView)
	{
		webView.requestFocus(View.FOCUS_DOWN);
	}
	
	final void loadHtmlWithBaseUrl(final WebView target, final String content)
	{
		target.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
	}
	
	final void loadHtmlData(final WebView target, final String content)
	{
		target.loadData(content, "text/html;charset=UTF-8", null);
	}
	
	String resolveResourceRefs(final String raw)
	{
		final Matcher m = RESOURCE_PATTERN.matcher(raw);

		final StringBuffer result = new StringBuffer();

		while (m.find())
		{
			final String tag = m.group();

			// The match is '${', six digits and '}', so substring(2, 8) takes the digits; for
			// example ${000123} gives code 123.
			final int code = Integer.parseInt(tag.substring(2, 8));

			final String replacement = host.getSettings().getStringEntry(Integer.valueOf(code), IndexedTaggedValue.EMPTY2).getText();

			// quoteReplacement keeps any '$' or '\' in the stored text literal, so
			// appendReplacement does not read it as a group reference.
			m.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}

		// appendTail adds the text after the last match, or the whole input when nothing matched.
		m.appendTail(result);

		return result.toString();
	}
	
	public void loadContent(final WebView webView, final String source, boolean ignoreBase)
	{
		String processedText = encodeInsideTags(source);

		if (!ignoreBase)
		{
			processedText = resolveResourceRefs(processedText);

			final String base = "file://" + host.getContext().getFilesDir().getAbsolutePath();

			final String uriReplaced = STORAGE_URI_PATTERN.matcher(processedText).replaceAll(base);

			// The declarations are added after every substitution, so they are never scanned for
			// placeholders.
			processedText = XML_DECLARATION + DOCTYPE_DECLARATION + uriReplaced;
		}
		
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			focusView(webView);

			if (ignoreBase)
				loadHtmlData(webView, processedText);
			else
				loadHtmlWithBaseUrl(webView, processedText);
		}
		else
		{
			// Posted from a non-UI thread, these tasks run in posting order, so the focus runs
			// before the load.
			host.getActivity().runOnUiThread(new WebViewFocusTask(this, webView));

			if (ignoreBase)
				host.getActivity().runOnUiThread(new LoadDataTask(this, webView, processedText));
			else
				host.getActivity().runOnUiThread(new WebContentLoadTask(this, webView, processedText));
		}
	}

	// percent-encodes '#', '%', '\'' and '?' when they occur inside a tag
	String encodeInsideTags(String input)
	{
		StringBuilder builder = new StringBuilder( input.length() );

		char[] source = input.toCharArray();
		// depth counts the '<' seen so far minus the '>' seen so far; a character is encoded only
		// while depth is positive.
		int depth = 0;

		for (char character : source)
		{
			// Each bracket changes depth before the check, so neither bracket is encoded: <a
			// href='x?y'> becomes <a href=%27x%3fy%27>.
			if (character == '<')
				depth++;
			else if (character == '>')
				depth--;

			String enc = null;
			if (depth > 0 )
				switch (character)
				{
					case ('\''):
						enc = "%27";
					break;
					case ('?'):
						enc = "%3f";
					break;
					case ('#'):
						enc = "%23";
					break;
					case ('%'):
						enc = "%25";
					break;
				}

			if (enc != null)
				builder.append( enc );
			else
				builder.append( character );
		}

		return builder.toString();
	}
}
