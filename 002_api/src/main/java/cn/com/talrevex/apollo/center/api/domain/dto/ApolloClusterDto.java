package cn.com.talrevex.apollo.center.api.domain.dto;

import java.io.Serializable;

/**
 * A cluster of the config center; the program only passes it through.
 */
public class ApolloClusterDto implements Serializable {
}
