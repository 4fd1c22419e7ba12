package core.util;

import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message texts of one resource bundle, looked up by key (e.g. "&Cancel"). A missing bundle or
 * key gives the key without its leading '&'. The program's message classes (ts.gui.Messages,
 * SelroTiaMsg, CategoryMessages, ...) extend this class; as a ValueListener it hands out its texts.
 */
public class MessageBundle implements ValueListener
{
  /** A message key inside a text: '&' and the letters, digits, '_', '.' and '-' after it. */
  private static final Pattern KEY_IN_TEXT = Pattern.compile("&[\\p{L}\\p{N}_.\\-]+");

  private final String bundleName;
  private ResourceBundle bundle;
  private boolean loaded = false;

  public MessageBundle(String bundleName)
  { this.bundleName = bundleName;
  }

  /**
   * The bundle, looked up once; null when there is none.
   */
  private ResourceBundle getBundle()
  { if (!loaded)
    { loaded = true;
      try
      { bundle = ResourceBundle.getBundle(bundleName);
      }
      catch (MissingResourceException e)
      { bundle = null;
      }
    }
    return bundle;
  }

  /**
   * The bundle's text for key, or null when it has none.
   */
  public String lookup(String key)
  { ResourceBundle b = getBundle();
    return (b != null && key != null && b.containsKey(key)) ? b.getString(key) : null;
  }

  /**
   * The text for key, else the key without its leading '&'.
   */
  public String Get(String key)
  { String text = lookup(key);
    if (text != null) return text;
    return (key != null && key.startsWith("&")) ? key.substring(1) : key;
  }

  /**
   * All texts of the bundle by key; null when there is no bundle.
   */
  public Properties getProperties()
  { ResourceBundle b = getBundle();
    if (b == null) return null;
    Properties p = new Properties();
    for (String key : b.keySet()) p.setProperty(key, b.getString(key));
    return p;
  }

  /**
   * Replaces each message key in text ("&Name") by its text (see Get).
   */
  public String translate(String text)
  { if (text == null) return null;
    Matcher m = KEY_IN_TEXT.matcher(text);
    StringBuffer sb = new StringBuffer();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(Get(m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  public String translateText(String text)
  { return translate(text);
  }

  public String localize(String text)
  { return translate(text);
  }

  public String replaceMessages(String text)
  { return translate(text);
  }

  /**
   * Replaces each prefix + name + suffix in text (e.g. "~{GRAPH.X.KTXT}") by the value of name in
   * values, else by defaultValue; a null defaultValue gives what Get gives for the name.
   */
  public String replaceVariables(String text, Properties values, String defaultValue, String prefix, String suffix)
  { if (text == null) return null;
    StringBuilder sb = new StringBuilder();
    int pos = 0;
    int start;
    int end;
    while ((start = text.indexOf(prefix, pos)) >= 0 && (end = text.indexOf(suffix, start + prefix.length())) >= 0)
    { String name = text.substring(start + prefix.length(), end);
      String def = defaultValue != null ? defaultValue : Get(name);
      sb.append(text, pos, start).append(values != null ? values.getProperty(name, def) : def);
      pos = end + suffix.length();
    }
    return sb.append(text.substring(pos)).toString();
  }

}
