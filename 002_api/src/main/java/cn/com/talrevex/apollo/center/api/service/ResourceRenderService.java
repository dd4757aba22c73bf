/*
 * Turns an instance's key/value properties into config entries. With a template id whose template
 * has items, each item's key and value get their placeholders filled from the instance properties
 * plus typeKey, instanceKey and instanceId, and an entry is flagged as password when its value
 * refers to a password property. Otherwise the instance entries keep their values and get keys of
 * the form apollo.<type>.<instance>.<key>. replaceArgs does the substitution with
 * RenderUtils.RENDER_PATTERN.
 */
package cn.com.talrevex.apollo.center.api.service;

import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTemplateItemDto;
import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.center.api.domain.params.ResourceRenderParams;
import cn.com.talrevex.apollo.center.api.remoteservice.RemoteApolloTemplateService;
import cn.com.talrevex.apollo.center.api.utils.RenderUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资源配置渲染
 *
 */
public class ResourceRenderService {

    private static final Logger log = LoggerFactory.getLogger(ResourceRenderService.class);

    /**
     * Fallback key format of type key, instance key and property key; e.g. type redis, instance
     * main, key host gives apollo.redis.main.host.
     */
    private static final String NATIVE_RENDER_TEMPLATE = "apollo.%s.%s.%s";

    /**
     * Filled by resource injection; used only to load the items of a template.
     */
    @Resource
    private RemoteApolloTemplateService remoteApolloTemplateService;

    /**
     * 替换实例参数
     * @param renderParams
     * @param instanceProperties
     */
    public List<KeyValue> renderInstanceConfigByTemplate(ResourceRenderParams renderParams, List<KeyValue> instanceProperties) {
        List<KeyValue> result = Lists.newArrayList();
        // No template id, or a template with no items, falls back to native keys, and the list
        // returned is then the caller's list with its keys changed.
        if (Objects.isNull(renderParams.getTemplateId())) {
            return renderInstanceConfigByNativeTemplate(renderParams, instanceProperties);
        }
        // 获取模板的所有资源项
        List<ResourceTemplateItemDto> items = remoteApolloTemplateService.findTemplateItems(renderParams.getTemplateId());
        if (items.isEmpty()) {
            return renderInstanceConfigByNativeTemplate(renderParams, instanceProperties);
        }
        // 初始化实例参数
        Properties properties = new Properties();
        // 初始化元数据参数
        properties.put("typeKey", renderParams.getTypeKey());
        properties.put("instanceKey", renderParams.getInstanceKey());
        // Properties rejects null values, so type key, instance key and instance id must all be
        // set; they go in first, so an instance property with the same name overwrites them.
        properties.put("instanceId", renderParams.getInstanceId().toString());
        // 记录各属性是否为密码
        Map<String, Boolean> passwordMap = Maps.newHashMap();
        // 初始化实例参数属性
        for (KeyValue item : instanceProperties) {
            // 防止调用空指针
            properties.setProperty(item.getKey(), Optional.ofNullable(item.getValue()).orElse(""));
            // For a repeated key the last entry wins, for the value and the password flag alike.
            passwordMap.put(item.getKey(), item.isPassword());
        }
        // 应用apollo params的值
        for (ResourceTemplateItemDto item : items) {
            // Key and value render against the same properties; a placeholder with no matching
            // property becomes empty text.
            String key = replaceArgs(item.getKey(), properties);
            String value = replaceArgs(item.getValue(), properties);
            // 关联属性
            Set<String> dependenceKeys = RenderUtils.analysisTemplateDependenceKey(item.getValue());
            // The flag is read from the raw template value; a referenced name absent from the
            // instance properties, such as instanceId, counts as not a password.
            boolean password = false;
            for (String dependenceKey : dependenceKeys) {
                if (passwordMap.getOrDefault(dependenceKey, false)) {
                    password = true;
                }
            }
            KeyValue dto = new KeyValue();
            dto.setKey(key);
            dto.setValue(value);
            dto.setComment(item.getComment());
            dto.setPassword(password);
            result.add(dto);
        }
        // 返回生成的property
        return result;
    }

    private List<KeyValue> renderInstanceConfigByNativeTemplate(ResourceRenderParams renderParams, List<KeyValue> instanceProperties) {
        // Sets the new key on the caller's own KeyValue objects; nothing is copied.
        for (KeyValue item : instanceProperties) {
            String key =  String.format(NATIVE_RENDER_TEMPLATE, renderParams.getTypeKey(), renderParams.getInstanceKey(), item.getKey());
            item.setKey(key);
        }
        return instanceProperties;
    }

    /**
     * 替换参数
     * @param template
     * @param properties
     */
    public static String replaceArgs(String template, Properties properties) {
        // Null or blank templates come back unchanged, so a null item value stays null.
        if (StringUtils.isBlank(template)) {
            return template;
        }
        StringBuffer sb = new StringBuffer();
        try {
            Matcher matcher = RenderUtils.RENDER_PATTERN.matcher(template);
            while (matcher.find()) {
                // Group 1 of each match is the property name; a name not in the properties makes
                // the whole placeholder vanish, because the value stays empty.
                String name = matcher.group(1);
                String value = "";
                if (properties.containsKey(name)) {
                    value = properties.getProperty(name, "");
                    // appendReplacement reads $ and \ as a group reference and an escape, so the
                    // value is quoted and written as it is.
                    value = Matcher.quoteReplacement(value);
                }
                // appendReplacement copies the text since the last match and then the value, and
                // appendTail adds what follows the final match.
                matcher.appendReplacement(sb, value);
            }
            matcher.appendTail(sb);
        } catch (Exception e) {
            log.error("渲染失败", e);
            throw new IllegalStateException("渲染失败", e);
        }
        return sb.toString();
    }
}
