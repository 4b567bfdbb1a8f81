/*
 * Decrypts Base64 Blowfish payloads framed by two marker strings, using a key built from fixed
 * arithmetic. It also builds a per-server client config by filling an embedded encrypted template
 * with a server's host, port and protocol. Every successful decryption overwrites the app-wide
 * ReadyConfig, except the template decryption in single_file_generator, which clears
 * allow_to_share around its call.
 */
package com.rentetia.vpn.tools;

import android.util.Base64;
import android.util.Log;

import com.rentetia.vpn.logic.PinkVPNApplication;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class crypto_engine {

    /**
     * Takes no input, so every call returns the same string, and its UTF-8 bytes are used as the
     * Blowfish key.
     */
    private String generateKey() {
        double code_formatter = Math.floor(Math.sqrt(5E08));
        return String.valueOf((int) (Math.floor(code_formatter * (code_formatter / 4.0)) + 5E08) + 83098101);
    }

    private boolean allow_to_share=true;
    /**
     * Expects config shaped like "host:port:proto|..."; the part before the first "|" needs at
     * least three ":" pieces or indexing throws. If the template fails to decrypt, ready_config is
     * null and the first replace throws NullPointerException.
     */
    public String single_file_generator(String config) {
        // generates a single config for the given server entry

        allow_to_share=false;
        // Encrypted template, framed by the same start and end markers that Decrypt_processor
        // searches for.
        String xclusive_config="systemsis7070HAgAWeLHwzWyE+T65Y7Ig7yBUlL1JT+ZIs2XnRpBdJtoU6a3MDpzlqwL+okMj/Oonul79nZ+JFoly/8VEErZK7VXwDMIwcTSN0+vdMEH3hZz5k+HXrn6rSwZd4ZDIeNF1EVexx34dtopCkg9EDBAzlCSX8BnRB8o64aczuUPh8bCwccz5X9TBqKu1WOCU7vdzXDzrkiELxWAUPGkC9eor0H+ANU9m4N/a+q2g3QV6ldvHfOnVxLm+SDsKOMltFOZMmK24W1n4EJKlrNjgShl4GSYK8J6e16lFveB4tquKinyg+/nsrjHHgtTP3mWDwAezYlkpJhumcNZs5AJHobVhdH3muhbrbMucFDSELjaIkkH9gp6cCFkLr+7FI1pO/Y8T5iR++PvEJBL5L9OvGCntqwQk9CsZGWbrTUadqp+eoV4u2hEXpXKNCUOOLvSOrZOKBN/wtuindr0wz507Z0nar39b70XbGad/sRiVnx0wOFnN6W3RqXC7MfjI6dzkwccnabmSCc0FPCuH/vPLKKJhrge50oQ5qLzIlBcLPc7IsZ4GflhGj0e2A1DRiX/AuGfFET/arRHlvkICqdrrw9XBDBol0VGP8/Pj+KdUcVFlLVFMCu66WuBnbSl2bBFK3e2poYsZjsRMVG5e5Oq5ZuzP1vyto+1pivv5gzly1H96Lk30JWYCjtZme6D3i9m3kKyIPNcPtvPxuLOtt5X+rb99p+l8ZzmedUUH38P9DfdLRwVhPI/l7Nk6s8Tz1YMAH8WLpWSfY4cKVx4UB0hQ2B9Vw+NVTSWJ65EYCbpzn1w2MPpQH+NajnDDb+GAn/ja40m8tdknC+srKTzJAFyV81afYpLXLuAk2FY7o3rZ2fOsWqGPhCxyY7icOvFFoYnbEbyPYNI7BRj66eR5F2DgZL7YKAc54eaK2pvbt7YjijK/SZmhZnLRMYL8jMmrRzmwWhLqTAs07CBoZD0NVm3wTezEc6Q2aAm26ONUKwVuqN1u+eF7aVE3KGFue5Jt/D1EvFLHQivvxzvkzJLY1RdJaALB/aaSODInM32oi0GmqEpFtvM1I0M9B3dgPz2gM8gT32ni4DiI6fSJAryeWaWUw1yfcxF3UTdkTMoubNI/PfLlcqT26o1+pnxxe8JtLK0Kay5VEmxT7IAie12EdFoGiTmP7vGvBChBIMutCkOZMxQsXWfEaZzvGQQ6e+HvvH9+Nne3abd3XwVGfu3tPwl7hML2LrEOyHIjjUsmOYZY3uC/Nvsnr7m5h1mk0b7BQvEPXh2yMD1OJQFd3iG8Qi3sckbMDkPjSkRtMtb/sZG4DiqbI0XDqOfJ/RVV8Y7zN1LAjmwOTPeL2beQrIg9d9fR0GPmn8ST72MiaaWb6mwcBbctIaN9UYD2txvj1CUlNqG0RxHTHKIfsPQRWAuZqjmJAFApoRKuOdrZuzxwBrn6cq4XThezIB0Pvutpdg7NaT3L+dEn4wRCEqgRitqqdq/yShVJDF+zFS5EP4OpoouXvQsN6i25x00g2nBeFT1Re0bz66//pOk4o0JzcWTQ6wsWbqJJ56D96eyOEGTngHaxZhwSyNEwmdHODGp0N28RHp+SjAbhb1WDwwuZt2VsqyC/eaWB+hwOdDfGigdnktWnjyASGlOUDpcx/1/JpNNPfVlMlh/39Kserb6iiNOS+7J+F3ZaVnvP/BuNLYNBksIXMmYXkByZbBgd7I4ZWDjXQO9Fpd+7Ysmv4wIZIEH2r6ax30pRm+lBBCCM0tQoTWJt+DWIDnXaN53AuYDvh3ngH2EAK42SwiUXMSYoY0Bo+sgnrVNaTzPKXf77P9UyHzJr85T16lEKfXbJ8sbhTnfne0KrzVlz5ATwRIObaXCDyHwl1MSt+ieSN3jnlUih6RyUgufVV+a71x4jwvvjYA9Nnq/YHvGwKcg4vANvphTHMxJI94uXOtFSH5veYhgQ+OxgdbiM4wtsmh61uMigAobwlRrWk29qvcCClPS9b5vLm+ZYgj8uPPk+AsHYdUx9oeJXIvBqLGwFp9ZvCRdm6aZh9Z1cBIzQD1gCLLkRkYAvMhr4VhDupzMehpLvjoe39Cx8t6P/0hAki7BnIB5W15yVy8eOwYIQcuG4zijzNjTHqMiV7AE+lZZ1JKuGDgFQKoKV5ynzSRyF0qQTbo1nMk60LjkCsXlKLtqeJS2S1RbHvnfduq+jRWkM3Lw426MJucrX6J7Sdzd5f2rY0z/UCp7nGu/krYCbBLSrhnaFMKMT1xLA8LHDWwexLrWihOMNMMhvQoMdb7EXdYlG48QpVuT356WTxQ2AmYQOnmo/XVIl5Wgy7dEhRt4PTzpdL1tBDveHNmInmTib70Mr1g/pPxvuEhDWu7RFl+mf2n60d0ZmaCHvyRffPeiUEaoSf/J6o4cvvyRga2EoCQ/2Yvj3mY/gxkdZ8xEBJ2st/uh60oVCiGBVLV38Y3oiQv4G8mGsx4bNCig23R6a2zliMhg/xRAeyC8Zi/tWjqNazX3ulP0LxMgWdDEe0385PgseDiNzgmlsj+0eoybNdn9Q2zoI428y8ZidMytkq5lYIKTU7ErYASrBLDpZys5Td2o64xnHKRt8DCGCOQyd+khcMD3bzO6ta3dKCbcEmBlrUmlX426E3O7rN3+ASgwYcpcGmy+2LOK1IsDV+/RGMcxeH5c7+Azc6PI4KljYzMuYyebs/QVvPPjcbsSC5tdpaDKnJggA7yiVg1CWGGaj2Ib2/1NS6L2q/z4sFvwOEUWzXHvoBrtnuSFk893cW65aYkbCS1rEm72sU+CPtvuVRh9G60TiXB8SGkie0OsWbxSXwB9RUePSfxlIYxjM0dU2+Qt5V50UzKaD5Xxoe03YFL0p9Juc5CqXSpX63VwndQ9OrOkJXV9+dCCFvsBit2ZKt/BWvydVMxklH1ide3ohO3qOOjsZPDx8Mvncd/LVkXZ/UNs6CONtW2+DFTcpcSyD7JVc/H0xlhBedofYW1tI+C4gTfDyFwV+Mpz7uFP5HBwVAsyEiCRc1YsIeb2fT3UFYCaLzW+mriVZwef49xw5Bl+BLWw7CVwE9PvRmATFoEv164Dw4ylD1jJBhzgMOOQsyejRvk38SFBVkBjBQuaMqEwgclj8m36q3mrmT7jVIzbdhlIghv8RIGIGabR7kwtpGGKEjQShovqb+djePlUM7qLhD+Abyp+6FD7NroKf3Qz6JfFw7r65H78n3J5l1cR5FuXT3lO7qgnxeAu7H9FmqzhV+UZE5303oB2xWbY2+V3jbt0FmlUlyFOfhOLEjnep0O2Jsz5QYEDH+KP5zI1E6p8UJmwVUkOLO+Ad6faZlsBZ9sSZRoHLi9CqzUAqWWh9T22UZKkXsrpx9xGufGBHOV+w7hyOAFEoyhZRgeTgNShAnTx1wHApbfrys2nIRRree2bH2YQWUifEr+eYKdLKvaqhQO7P6oprNeBsS6G82R+gUJiKsEXS07KtnxPcAwyJSvfREY2kyd0oKR6c68QNw5zga+cxWcYaAJsBe0VE0zcy3A2jUBKDIopFcif8a7oLSS2ik/ta7shrDwj190k/wAiT8eeTmWDo/2IO8JYaAh0FFqpgW4Zl3vfkFPThWOSjgS/EDDRfvf1SlMS31btPiyZVwxamxlFkvVm/pWUuKabBPGy347AA0QWMMIcj83/cfikGgoqF9Ht2o+s3J3/X2nKPFJi1c7biwlCLdD+fV32rLfQLTQFe2j/ZPehYJfGILERd/yFDewe9olv8+2M+4Z4hLVtu4WkQVgt3pj09mphc/H2RGAe0=systemsis7070FO";

        String ready_config=Decrypt_processor(xclusive_config);
        allow_to_share=true;

        String[] ip_spliter=config.split("\\|");
        String ip_and_port=ip_spliter[0];
        String[] ip_and_port_split=ip_and_port.split(":");
        ready_config=ready_config.replace("0.0.0.0 0",ip_and_port_split[0]+" "+ip_and_port_split[1]);
        // Any protocol containing "tcp" also has the explicit-exit-notify text removed; other
        // protocols only get the proto line rewritten.
        if (ip_and_port_split[2].indexOf("tcp")!=-1){
            ready_config=ready_config.replace("proto udp","proto "+ip_and_port_split[2]);
            ready_config=ready_config.replace("explicit-exit-notify","");
        }else {
            ready_config=ready_config.replace("proto udp","proto "+ip_and_port_split[2]);
        }
        double first_code = Long.parseLong(ip_and_port_split[0].replace(".", "")) + 500000000000L - 552 - 1000;
        double double_clue = Math.floor(Math.sqrt(first_code));
        // Adds floor(r*r/4), where r is the floored square root. These values stay far below 2^53,
        // so the doubles hold them exactly.
        double triple_clue = Math.floor(double_clue * (double_clue / 4));

        Double finish_calculation = first_code + triple_clue;
        // Writes the whole-number result over every "xgener_codex" placeholder.
        ready_config=ready_config.replace("xgener_codex",String.valueOf(finish_calculation.longValue()));
       return ready_config;
    }


    /**
     * Takes the text between the first "systemsis7070HA" (skipping its 15 characters) and the
     * first "systemsis7070FO", Base64-decodes it and decrypts it with Blowfish ECB without
     * padding. Missing markers, null input or a length that is not a multiple of 8 bytes are
     * caught, printed, and return null.
     */
    public String Decrypt_processor(String formatted_file) {
        String final_context_open_vpn = "";
        try {

            String base64_cipher_text =formatted_file.substring(formatted_file.indexOf("systemsis7070HA") + 15, formatted_file.indexOf("systemsis7070FO"));
            SecretKeySpec secretKeyS = new SecretKeySpec(generateKey().getBytes(StandardCharsets.UTF_8), "Blowfish");

            byte[] cipher_text = Base64.decode(base64_cipher_text, Base64.DEFAULT);

            /*Key decryption*/
            final Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeyS);
            byte[] plain_text = cipher.doFinal(cipher_text);

            // strip trailing zero padding
            int firstPadding = 0;
            // Counts the trailing zero bytes. For example, 16 bytes ending in three zeros give
            // firstPadding 3. The loop stops at index 2, so bytes 0 and 1 are never stripped.
            for (int i = plain_text.length - 1; i > 1; i = i - 1) {
                final int b = plain_text[i];
                if (b == 0) {
                    firstPadding = (plain_text.length - i);
                } else break;
            }
            final byte[] newInput = new byte[plain_text.length - firstPadding];
            System.arraycopy(plain_text, 0, newInput, 0, plain_text.length - firstPadding);
            final_context_open_vpn = new String(newInput, StandardCharsets.UTF_8);
        // Only a successful decryption reaches this line, and it is published unless
        // single_file_generator has cleared the flag.
        if (allow_to_share) {
        PinkVPNApplication.ReadyConfig = final_context_open_vpn;
        }
            Log.v("trace_me", "Decrypt finish");
            return final_context_open_vpn;

        } catch (
                Exception ee) {
            System.out.println("Decrypted error: " + ee);
            return null;
        }
    }
}
