package cn.com.talrevex.apollo.center.api.utils;

import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Placeholders of the form ${name} in template keys and values.
 */
public class RenderUtils {

    /**
     * Non-greedy, so "${a}-${b}" gives the names a and b; "${}" is no placeholder.
     */
    public static final Pattern RENDER_PATTERN = Pattern.compile("\\$\\{(.+?)\\}");

    /**
     * The placeholder names in text; none for a null or blank text.
     */
    public static Set<String> analysisTemplateDependenceKey(String text) {
        if (StringUtils.isBlank(text)) {
            return Collections.emptySet();
        }
        Set<String> keys = Sets.newHashSet();
        Matcher matcher = RENDER_PATTERN.matcher(text);
        while (matcher.find()) {
            keys.add(matcher.group(1));
        }
        return keys;
    }
}
