package cn.com.talrevex.apollo.ui;

import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The UI's MVC settings; Spring Boot's defaults serve it as they are.
 */
public class ApolloWebMvcConfigurer implements WebMvcConfigurer {
}
