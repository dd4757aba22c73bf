package cn.com.talrevex.apollo.center.stub;

import cn.com.talrevex.apollo.center.api.domain.dto.ResourceTemplateItemDto;
import cn.com.talrevex.apollo.center.api.domain.params.KeyValue;
import cn.com.talrevex.apollo.client.dto.ItemViewDTO;
import cn.com.talrevex.apollo.client.dto.ReferenceViewDTO;
import cn.com.talrevex.apollo.client.dto.ResourceReferenceDTO;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the center service (apollo-center): the records it keeps in memory, seeded from
 * center-seed.json.
 */
@Data
public class CenterRecords {

    private List<Template> templates = new ArrayList<>();

    private List<Reference> references = new ArrayList<>();

    private List<Transcript> transcripts = new ArrayList<>();

    private List<Namespace> namespaces = new ArrayList<>();

    @Data
    public static class Template {
        private Long id;
        private List<ResourceTemplateItemDto> items = new ArrayList<>();
    }

    /**
     * An application's (referenceKey) reference to an instance of a resource type (resourceKey).
     */
    @Data
    public static class Reference {
        private String resourceKey;
        private String referenceKey;
        private ResourceReferenceDTO reference;
        private ReferenceViewDTO view;
    }

    /**
     * A transcript of an instance: its native properties, before any template renders them.
     */
    @Data
    public static class Transcript {
        private Long id;
        private String typeKey;
        private String instanceKey;
        private Long instanceId;
        private List<KeyValue> properties = new ArrayList<>();
    }

    @Data
    public static class Namespace {
        private String appName;
        private String namespaceName;
        private List<ItemViewDTO> items = new ArrayList<>();
    }
}
