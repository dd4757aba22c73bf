package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A scene; the program only passes it through.
 */
public class SceneDto implements Serializable {
}
