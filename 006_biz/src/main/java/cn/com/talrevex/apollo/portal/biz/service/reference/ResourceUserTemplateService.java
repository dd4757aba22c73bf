/*
 * Stores user templates of key/value items for a resource type and renders them into instance
 * configuration. Items hold ${name} placeholders: verifyKeys limits placeholders in keys to
 * typeKey and instanceKey and lets values also use the type's schema field keys, before
 * saveResourceUserItem syncs the stored TEMPLATE-type items with the request. Rendering builds
 * properties from the type key, instance key and instance values, substitutes them into each
 * template item, and flags items whose value uses a password property. Without a template,
 * instance keys are only prefixed with the apollo, type and instance keys.
 */
package cn.com.talrevex.apollo.portal.biz.service.reference;

import cn.com.talrevex.apollo.portal.biz.constants.InstanceItemType;
import cn.com.talrevex.apollo.portal.biz.exception.ApolloBizException;
import cn.com.talrevex.apollo.portal.biz.exception.BadRequestException;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTemplate;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceTypeSchema;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.entity.ResourceUserItem;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceInstanceReferenceRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTemplateRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceTypeSchemaRepository;
import cn.com.talrevex.apollo.portal.biz.jpa.resource.repository.ResourceUserItemRepository;
import cn.com.talrevex.apollo.portal.biz.params.CreateInstanceTemplateParams;
import cn.com.talrevex.apollo.portal.biz.params.InstanceRenderParams;
import cn.com.talrevex.apollo.portal.biz.params.KVEntity;
import cn.com.talrevex.apollo.portal.biz.utils.BeanUtils;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ResourceUserTemplateService {

    private static final Logger log = LoggerFactory.getLogger(ResourceUserTemplateService.class);
    /**
     * The lazy group makes "${a}-${b}" yield a and b, rather than one match "a}-${b".
     */
    private static Pattern pattern = Pattern.compile("\\$\\{(.+?)\\}");

    public static final String TYPE_KEY = "typeKey";
    public static final String INSTANCE_KEY = "instanceKey";
    /**
     * Key format when no template is set: typeKey "mysql", instanceKey "main" and key "url" give
     * "apollo.mysql.main.url".
     */
    private static final String NATIVE_RENDER_TEMPLATE = "apollo.%s.%s.%s";
    /**
     * 无法从schema中渲染的key
     */
    public static ImmutableSet<String> RESERVED_WORDS = ImmutableSet.of(INSTANCE_KEY, TYPE_KEY);

    @Resource
    private ResourceTemplateRepository resourceTemplateRepository;
    @Resource
    private ResourceUserItemRepository resourceUserItemRepository;
    @Resource
    private ResourceTypeSchemaRepository resourceTypeSchemaRepository;
    @Resource
    private ResourceInstanceReferenceRepository resourceInstanceReferenceRepository;


    public Map<Long, ResourceTemplate> findResourceTemplateMap(List<Long> ids) {
        // An empty id list returns an immutable empty map without a query; otherwise the templates
        // found are mapped by their "id" property.
        if (ids.isEmpty()) {
            return Collections.emptyMap();
        }
        return BeanUtils.mapByKey("id", resourceTemplateRepository.findAllById(ids));
    }

    @Transactional
    public void createInstanceTemplate(Long operator, CreateInstanceTemplateParams params) throws ApolloBizException {
        // Keys are checked before anything is saved, so a rejected template leaves no rows.
        verifyKeys(params.getTypeId(),params.getItems());
        ResourceTemplate template = new ResourceTemplate();
        template.setTypeId(params.getTypeId());
        template.setUserId(params.getUserId());
        template.setName(params.getName());
        template.setDescription(params.getDescription());
        // Saving first gives the template its id, which the items then use as their refId.
        resourceTemplateRepository.save(template);
        saveResourceUserItem(template.getId(), operator, params.getItems());
    }

    @Transactional
    public void updateInstanceTemplate(Long operator, CreateInstanceTemplateParams params) throws ApolloBizException {
        ResourceTemplate template = resourceTemplateRepository.getOne(params.getId());
        // Keys are verified before the ownership check, so a non-owner can still receive a key
        // validation error.
        verifyKeys(template.getTypeId(),params.getItems());
        // Only the owning user may update. The stored type is not changed, and keys are checked
        // against it.
        if (!Objects.equals(template.getUserId(), params.getUserId())) {
            throw new BadRequestException("用户归属不一致");
        }
        template.setName(params.getName());
        template.setDescription(params.getDescription());
        saveResourceUserItem(template.getId(), operator, params.getItems());
    }

    @Transactional
    public void deleteInstanceTemplate(Long templateId) throws ApolloBizException {
        // Templates used by any instance reference cannot be deleted, and the error message
        // reports how many references use it.
        int count = resourceInstanceReferenceRepository.countAllByTemplateId(templateId);
        if (count > 0) {
            throw new ApolloBizException("模板被" + count + "处实例关联所引用，无法删除");
        }
        resourceTemplateRepository.deleteById(templateId);
        // The template's TEMPLATE-type items are deleted with it.
        resourceUserItemRepository.deleteAllByTypeAndRefId(InstanceItemType.TEMPLATE.getCode(), templateId);
    }

    public List<ResourceUserItem> findTemplateItems(Long templateId) {
        return resourceUserItemRepository.findAllByTypeAndRefId(InstanceItemType.TEMPLATE.getCode(), templateId);
    }

    /**
     * Replaces the template's items with paramItems: matching keys are updated in place, new keys
     * are inserted, and stored keys absent from paramItems are deleted after the save.
     */
    private void saveResourceUserItem(Long templateId, Long operator, List<KVEntity> paramItems) {
        List<ResourceUserItem> items = resourceUserItemRepository.findAllByTypeAndRefId(InstanceItemType.TEMPLATE.getCode(), templateId);
        Map<String, ResourceUserItem> configs = Maps.newHashMap();
        for (ResourceUserItem item : items) {
            configs.put(item.getKey(), item);
        }
        // A linked map keeps request order and lets a later duplicate key in paramItems replace
        // the earlier one, so one row per key is saved.
        Map<String, ResourceUserItem> save = Maps.newLinkedHashMap();
        for (KVEntity kv : paramItems) {
            if (configs.containsKey(kv.getKey())) {
                // Existing rows keep their original operator; only key, value and comment change.
                ResourceUserItem item = configs.get(kv.getKey());
                item.setKey(kv.getKey());
                item.setValue(kv.getValue());
                item.setComment(kv.getComment());
                save.put(item.getKey(), item);
            } else {
                ResourceUserItem item = new ResourceUserItem();
                item.setKey(kv.getKey());
                item.setValue(kv.getValue());
                item.setComment(kv.getComment());
                item.setType(InstanceItemType.TEMPLATE.getCode());
                item.setRefId(templateId);
                item.setOperator(operator);
                save.put(item.getKey(), item);
            }
        }
        resourceUserItemRepository.saveAll(save.values());
        // Example: with stored keys a, b and c and a request for a and d, a is updated, d is
        // inserted, and b and c are deleted.
        for (ResourceUserItem item : items) {
            if (!save.containsKey(item.getKey())) {
                resourceUserItemRepository.delete(item);
            }
        }
    }

    /**
     *校验模版的key是否都能在schema中找到对应的key
     * @param typeId 类型id
     * @param paramItems 模版key
     */
    private void verifyKeys(Long typeId,List<KVEntity> paramItems) throws ApolloBizException {
        List<String> keys = Lists.newArrayList();
        List<String> values = Lists.newArrayList();
        for (KVEntity kv : paramItems) {
            keys.add(kv.getKey());
            values.add(kv.getValue());
        }

        // The first pass allows only the reserved names in item keys: key "${instanceKey}.url"
        // passes, while "${host}.url" fails.
        Set<String> schemaKeys = Sets.newHashSet(TYPE_KEY, INSTANCE_KEY);
        Set<String> templateDependenceKey = analysisTemplateDependenceKey(keys);
        Set<String> differenceKeys = Sets.difference(templateDependenceKey,schemaKeys);
        if(!differenceKeys.isEmpty()){
            Joiner joiner = Joiner.on(",").skipNulls();
            throw new ApolloBizException("模板Key中只能含有差值变量:"+joiner.join(schemaKeys));
        }

        // The second pass adds the type's schema field keys for item values, so value "${host}"
        // passes when the schema has a host field.
        List<ResourceTypeSchema> schemas = resourceTypeSchemaRepository.findAllByTypeIdOrderById(typeId);
        for (ResourceTypeSchema schema : schemas) {
            schemaKeys.add(schema.getFieldKey());
        }

        templateDependenceKey = analysisTemplateDependenceKey(values);
        differenceKeys = Sets.difference(templateDependenceKey,schemaKeys);

        if(!differenceKeys.isEmpty()){
            Joiner joiner = Joiner.on(",").skipNulls();
            throw new ApolloBizException("模板的Value存在不可用的键值变量:"+joiner.join(differenceKeys));
        }

    }

    private Set<String> analysisTemplateDependenceKey(List<String> texts){
        Set<String> keys = Sets.newHashSet();
        for (String text : texts) {
            keys.addAll(analysisTemplateDependenceKey(text));
        }
        return keys;
    }

    private Set<String> analysisTemplateDependenceKey(String text){
        // Blank or null text contributes no names.
        if (StringUtils.isBlank(text)) {
            return Collections.emptySet();
        }
        Set<String> keys = Sets.newHashSet();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            keys.add(matcher.group(1));
        }
        return keys;
    }


    /**
     * 渲染实例配置
     */
    public List<KVEntity> renderInstanceConfigByTemplate(InstanceRenderParams renderParams, List<KVEntity> instanceProperties) {
        List<KVEntity> result = Lists.newArrayList();

        // Without a template, the native path renames the instance properties instead of
        // rendering.
        if (Objects.isNull(renderParams.getTemplateId())) {
            return renderInstanceConfigByNativeTemplate(renderParams, instanceProperties);
        }

        Properties properties = new Properties();
        // typeKey and instanceKey are set first, so an instance property with the same name
        // overwrites them through setProperty below.
        properties.put(TYPE_KEY, renderParams.getTypeKey());
        properties.put(INSTANCE_KEY, renderParams.getInstanceKey());
        Map<String, Boolean> passwordMap = Maps.newHashMap();
        for (KVEntity item : instanceProperties) {
            // Null values become empty strings, so placeholders for them render as "".
            properties.setProperty(item.getKey(), Optional.ofNullable(item.getValue()).orElse(""));
            passwordMap.put(item.getKey(), item.isPassword());
        }
        // 渲染模板(密码渲染 因为模板需要结合配置项判断最终得出的项是否为密码)
        List<ResourceUserItem> items = resourceUserItemRepository.findAllByTypeAndRefId(InstanceItemType.TEMPLATE.getCode(), renderParams.getTemplateId());
        for (ResourceUserItem item : items) {
            String key = replaceArgs(item.getKey(), properties);
            String value = replaceArgs(item.getValue(), properties);
            // An item is marked password when any placeholder in its value names a password
            // instance property: value "${user}:${pwd}" with pwd a password gives a password item.
            // Placeholders in the key don't count.
            Set<String> dependenceKeys = analysisTemplateDependenceKey(item.getValue());
            boolean password = false;
            for (String dependenceKey : dependenceKeys) {
                if (passwordMap.getOrDefault(dependenceKey, false)) {
                    password = true;
                }
            }
            KVEntity dto = new KVEntity();
            dto.setKey(key);
            dto.setValue(value);
            dto.setComment(item.getComment());
            dto.setPassword(password);
            result.add(dto);
        }
        return result;
    }

    /**
     * 模板不存在情况下 仅注入实例基础值，不做渲染注入
     */
    private List<KVEntity> renderInstanceConfigByNativeTemplate(InstanceRenderParams renderParams, List<KVEntity> instanceProperties) {
        // Mutates and returns the caller's list, rewriting each key in place.
        for (KVEntity item : instanceProperties) {
            String key = String.format(NATIVE_RENDER_TEMPLATE, renderParams.getTypeKey(), renderParams.getInstanceKey(), item.getKey());
            item.setKey(key);
        }
        return instanceProperties;
    }

    /**
     * 渲染模板 ${} 的key使用properties的配置替换
     */
    private static String replaceArgs(String template, Properties properties) {
        // Blank input, including null, is returned unchanged.
        if (StringUtils.isBlank(template)) {
            return template;
        }
        // Matcher.appendReplacement and appendTail write into this StringBuffer.
        StringBuffer sb = new StringBuffer();
        try {
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                String name  = matcher.group(1);
                String value = "";
                // Names absent from properties render as empty: "jdbc:${host}:${port}" with only
                // host=db1 becomes "jdbc:db1:".
                if (properties.containsKey(name)) {
                    value = properties.getProperty(name,"");
                    // quoteReplacement keeps $ and \ in property values literal instead of reading
                    // them as group references.
                    value = Matcher.quoteReplacement(value);
                }
                matcher.appendReplacement(sb, value);
            }
            matcher.appendTail(sb);
        } catch (Exception e) {
            log.error("渲染失败", e);
        }
        return sb.toString();
    }
}
