package cn.com.talrevex.apollo.client.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * One config item of a namespace; status is an ItemViewStatusEnum code.
 */
@Data
public class ItemViewDTO implements Serializable {

    private String key;

    private Integer status;
}
