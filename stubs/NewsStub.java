/*
 * Stand-in for the app's news server and live UDP server, which can't be had here. Run it with the
 * JDK alone: java stubs/NewsStub.java [httpPort 8080] [udpPort 9090] [dataFile stubs/news.jsonl]
 * The data file holds one news JSON object per line, newest first.
 * HTTP: GET /news?page=N (from 1) answers a JSON array of the N-th ten news items.
 * UDP: it remembers each address that sends it a datagram and pushes every line given on its
 * standard input to all of them, as it is; a line that is a JSON object also tops the news list.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsStub {

    public static void main(String[] args) throws IOException {
        List<String> news = new CopyOnWriteArrayList<>(Files.readAllLines(
                Paths.get(args.length > 2 ? args[2] : "stubs/news.jsonl"), UTF_8));
        news.removeIf(String::isBlank);

        HttpServer http = HttpServer.create(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        http.createContext("/news", exchange -> {
            System.out.println("GET " + exchange.getRequestURI());
            Matcher page = Pattern.compile("page=(\\d+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            Object[] all = news.toArray();
            int from = Math.max(0, Math.min(all.length, ((page.find() ? Integer.parseInt(page.group(1)) : 1) - 1) * 10));
            StringBuilder json = new StringBuilder("[");
            for (int i = from; i < Math.min(all.length, from + 10); i++) {
                json.append(i > from ? "," : "").append(all[i]);
            }
            byte[] body = json.append("]").toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();

        DatagramSocket udp = new DatagramSocket(args.length > 1 ? Integer.parseInt(args[1]) : 9090);
        Set<SocketAddress> clients = ConcurrentHashMap.newKeySet();
        new Thread(() -> {
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            try {
                while (true) {
                    udp.receive(packet);
                    if (clients.add(packet.getSocketAddress())) {
                        System.out.println("live client " + packet.getSocketAddress());
                    }
                }
            } catch (IOException e) {
                System.out.println("udp: " + e);
            }
        }).start();
        System.out.println(news.size() + " news items; type a line to push it");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String item = line.trim();
            if (item.startsWith("{") && item.endsWith("}")) {
                news.add(0, item);
            }
            byte[] data = line.getBytes(UTF_8);
            for (SocketAddress client : clients) {
                udp.send(new DatagramPacket(data, data.length, client));
            }
            System.out.println("pushed to " + clients.size() + " live client(s)");
        }
    }
}
