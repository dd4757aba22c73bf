/*
 * Holds one application's dependency lookup: name, MD5 code and instance id go out, and the list
 * of relied-on application names comes back; Lombok adds accessors, equals/hashCode and the
 * no-argument constructor.
 */
package cn.com.talrevex.apollo.client.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
public class ApplicationRelyDTO implements Serializable {
    private static final long serialVersionUID = -8127573538104813281L;

    /*
     *客户端的配置项
     */

    //应用唯一名称
    private String appName;
    //项目工作空间的所有代码文件，MD5加密后的的字符串
    private String md5Code;
    //应用实例唯一Id
    private String instanceId;


    /*
     *
     *远程服务端返回的数据
     */
    private List<String> relyAppNameList;

    /**
     * Leaves the MD5 code, instance id and dependency list null.
     */
    public ApplicationRelyDTO(String appName) {
        this.appName = appName;
    }

    /**
     * The dependency list stays null until a setter fills it.
     */
    public ApplicationRelyDTO(String appName, String md5Code, String instanceId) {
        this.appName = appName;
        this.md5Code = md5Code;
        this.instanceId = instanceId;
    }
}
