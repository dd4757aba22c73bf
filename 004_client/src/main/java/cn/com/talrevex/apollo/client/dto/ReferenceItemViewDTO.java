package cn.com.talrevex.apollo.client.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One item of a reference's config view; status is an ItemViewStatusEnum code.
 */
@Data
public class ReferenceItemViewDTO implements Serializable {

    private String key;

    private String value;

    private Integer status;
}
