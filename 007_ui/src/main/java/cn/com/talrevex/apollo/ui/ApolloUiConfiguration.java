/*
 * Registers the Apollo UI's two controllers, its resource service and its Web MVC configurer as
 * Spring beans, each built with a no-argument constructor in its own @Bean method.
 */
package cn.com.talrevex.apollo.ui;

import cn.com.talrevex.apollo.ui.controller.ApolloInstanceConfigController;
import cn.com.talrevex.apollo.ui.controller.ApolloResourceController;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApolloUiConfiguration {

    @Bean
    public ApolloInstanceConfigController apolloInstanceConfigController() {
        return new ApolloInstanceConfigController();
    }
    @Bean
    public ApolloResourceController apolloResourceController() {
        return new ApolloResourceController();
    }
    @Bean
    public ApolloResourceService apolloResourceService() {
        return new ApolloResourceService();
    }

    @Bean
    public ApolloWebMvcConfigurer apolloWebMvcConfigurer(){
        return new ApolloWebMvcConfigurer();
    }

}
