package cn.com.talrevex.application.boot.api.component.environment;

import java.io.Serializable;

/**
 * Stand-in for the maker's cluster key type, which no registry serves; the program only passes it
 * through the remote-call interfaces.
 */
public class ClusterKey implements Serializable {
}
