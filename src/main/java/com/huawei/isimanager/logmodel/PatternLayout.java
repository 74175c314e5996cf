package com.huawei.isimanager.logmodel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

public class PatternLayout extends org.apache.log4j.PatternLayout
{
    /**
     * The converters of the pattern in order, and those of them that convert the event; the others
     * give the text of the pattern. Both are set while the super class parses the pattern, before
     * the fields of this class would be initialised, so they have no initialiser.
     */
    private PatternConverter head;

    private Set conversions;

    public PatternLayout()
    {
    }

    public PatternLayout(String pattern)
    {
        super(pattern);
    }

    protected PatternParser createPatternParser(String pattern)
    {
        conversions = new HashSet();
        return new PatternParser(pattern)
        {
            public PatternConverter parse()
            {
                head = super.parse();
                return head;
            }

            protected void addConverter(PatternConverter pc)
            {
                conversions.add(pc);
                super.addConverter(pc);
            }
        };
    }

    /**
     * Formats the event as the values of an SQL insert whose data are parameters. A string in quotes
     * that holds a conversion, and a conversion outside quotes, stand as a ? in the result, and
     * their text (without the quotes, '' read as ') is added to params; the rest of the pattern is
     * SQL and stays as it is. Example: 0,'%m','' gives 0,?,'' and the message.
     */
    public String format(LoggingEvent event, List params)
    {
        params.clear();
        StringBuffer sql = new StringBuffer();
        // the string in quotes that is being read (null outside quotes), and whether it converts
        StringBuffer quoted = null;
        boolean converted = false;
        for (PatternConverter c = head; c != null; c = c.next)
        {
            StringBuffer text = new StringBuffer();
            c.format(text, event);
            if (conversions.contains(c))
            {
                if (quoted == null)
                {
                    sql.append('?');
                    params.add(text.toString());
                }
                else
                {
                    quoted.append(text);
                    converted = true;
                }
                continue;
            }
            for (int i = 0; i < text.length(); i++)
            {
                char ch = text.charAt(i);
                if (quoted == null)
                {
                    if (ch == '\'')
                    {
                        quoted = new StringBuffer();
                        converted = false;
                    }
                    else
                    {
                        sql.append(ch);
                    }
                }
                else if (ch != '\'')
                {
                    quoted.append(ch);
                }
                else if (i + 1 < text.length() && text.charAt(i + 1) == '\'')
                {
                    quoted.append(ch);
                    i++;
                }
                else
                {
                    if (converted)
                    {
                        sql.append('?');
                        params.add(quoted.toString());
                    }
                    else
                    {
                        sql.append('\'').append(quoted.toString().replace("'", "''")).append('\'');
                    }
                    quoted = null;
                }
            }
        }
        return sql.toString();
    }
}
