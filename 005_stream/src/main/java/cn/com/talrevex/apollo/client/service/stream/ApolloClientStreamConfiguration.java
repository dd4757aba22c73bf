package cn.com.talrevex.apollo.client.service.stream;

import cn.com.talrevex.application.boot.stream.annotation.StreamListenerScan;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the stream listeners of this package, including the config server event listener.
 */
@Configuration
@StreamListenerScan(packages = {"cn.com.talrevex.apollo.client.service.stream"})
public class ApolloClientStreamConfiguration {

    // Spring keeps this as a singleton bean, so the listener below is created only once per
    // application context.
    @Bean
    public ConfigServerEventListener configServerEventListener(){
        return new ConfigServerEventListener();
    }
}
