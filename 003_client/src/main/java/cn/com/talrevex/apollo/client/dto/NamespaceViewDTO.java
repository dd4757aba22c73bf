/*
 * Holds an app name and a namespace name as a serializable value; Lombok generates the accessors,
 * equality and both constructors.
 */
package cn.com.talrevex.apollo.client.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class NamespaceViewDTO implements Serializable {
    private static final long serialVersionUID = -3710965753097426877L;
    private String appName;
    private String namespaceName;
}
