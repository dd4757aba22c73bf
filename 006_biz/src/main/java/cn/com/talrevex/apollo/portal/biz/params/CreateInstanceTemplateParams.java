package cn.com.talrevex.apollo.portal.biz.params;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A template to create or update: its items' keys and values may hold ${name} placeholders.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class CreateInstanceTemplateParams {
    private Long id;

    private Long typeId;

    private Long userId;

    private String name;

    private String description;

    private List<KVEntity> items;
}
