/*
 * Extends the resource type DTO with its schema list; Lombok equality also compares inherited
 * fields.
 */
package cn.com.talrevex.apollo.client.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class ResourceTypeDetailsDTO extends ResourceTypeDTO {

    private List<ResourceTypeSchemaDTO> schemas;

}
