/*
 * Starts the Spring Boot program with fully qualified bean names and binds the RocketMQ client
 * properties. It then registers the cluster service, the config renderer, a RocketMQ producer and
 * the event producer as beans.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.center.api.service.ResourceRenderService;
import cn.com.talrevex.apollo.client.service.rocketmq.ApolloClientRocketmqProperties;
import cn.com.talrevex.apollo.client.service.rocketmq.ApolloEventProducer;
import cn.com.talrevex.apollo.portal.biz.service.cluster.BootClusterService;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;

/**
 * Fully qualified bean names let the service and service.instance classes of the same simple
 * name load side by side.
 */
@SpringBootApplication(nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@EnableConfigurationProperties(ApolloClientRocketmqProperties.class)
public class ApolloApplication {

    public static void main(String[] args) {
        SpringApplication.run(ApolloApplication.class, args);
    }

    /**
     * Spring calls init on the cluster service once the bean is built and injected.
     */
    @Bean(initMethod = "init")
    public BootClusterService bootClusterService() {
        return new BootClusterService();
    }

    @Bean
    public ResourceRenderService resourceRenderService() {
        return new ResourceRenderService();
    }

    @Bean(initMethod = "start", destroyMethod = "shutdown")
    public DefaultMQProducer apolloMqProducer(ApolloClientRocketmqProperties properties) {
        DefaultMQProducer producer = new DefaultMQProducer(properties.getGroup());
        producer.setNamesrvAddr(properties.getNameServer());
        return producer;
    }

    @Bean
    public ApolloEventProducer apolloEventProducer() {
        return new ApolloEventProducer();
    }
}
