// Part of the backend stand-in (see BackendStub): bus, flight, holiday packages and hotels.
// Searches filter the data of travel.json by the request; bookings debit the wallet (b.record) and
// are kept in the state, so tickets, cancellations and reports read them back.
package backend;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TravelHandlers {
    private TravelHandlers() {
    }

    static void register(BackendStub b) {
        registerBus(b);
        registerFlight(b);
        registerPackages(b);
        registerHotels(b);
    }

    // ---- bus ----

    @SuppressWarnings("unchecked")
    private static void registerBus(BackendStub b) {
        b.on("BusCities", r -> data(b.list("bus_cities")));
        // A trip is one bus on one day: its id is "<bus id>_<yyyy-MM-dd>".
        b.on("BusesSearch", r -> {
            LocalDate doj = date(r.get("doj"));
            if (doj == null || doj.isBefore(LocalDate.now())) return BackendStub.fail("Select a valid journey date");
            List<Map<String, Object>> trips = new ArrayList<>();
            for (Map<String, Object> bus : b.list("buses")) {
                if (!bus.get("from").equals(r.get("from")) || !bus.get("to").equals(r.get("to"))
                        || !str(bus.get("days")).contains(String.valueOf(doj.getDayOfWeek().getValue()))) continue;
                Map<String, Object> trip = new LinkedHashMap<>(bus);
                trip.remove("layout");
                trip.remove("days");
                String tripId = bus.get("id") + "_" + doj;
                trip.put("id", tripId);
                // the listing reads its times as "hh:mm a" (its departure sorts parse that form)
                for (String k : new String[]{"departureTime", "droppingTime"}) trip.put(k, java.time.LocalTime.parse(str(bus.get(k))).format(java.time.format.DateTimeFormatter.ofPattern("hh:mm a", Locale.US)));
                trip.put("availableSeats", String.valueOf(seats(b, bus).size() - taken(b, tripId).size()));
                trip.put("cancellationPolicy", "Cancellation charges apply as per the operator policy");
                trip.put("cancellationPolices", Json.write(b.list("bus_policies")));
                trips.add(trip);
            }
            if (trips.isEmpty()) return BackendStub.fail("No buses found for this route and date");
            return data(trips);
        });
        b.on("SeatLayout", r -> {
            Map<String, Object> bus = busOfTrip(b, r.get("id"));
            if (bus == null) return BackendStub.fail("Trip not found");
            List<String> taken = taken(b, r.get("id"));
            double fare = num(bus.get("fare"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> seat : seats(b, bus)) {
                Map<String, Object> s = new LinkedHashMap<>(seat);
                s.put("available", String.valueOf(!taken.contains(str(seat.get("name")))));
                s.put("fare", money(fare));
                s.put("baseFare", money(fare / 1.05));
                s.put("serviceTaxAbsolute", money(fare - fare / 1.05));
                s.put("serviceTaxPercentage", "5");
                for (String k : new String[]{"markupFareAbsolute", "markupFarePercentage", "operatorServiceChargeAbsolute", "operatorServiceChargePercent"}) {
                    s.put(k, "0");
                }
                rows.add(s);
            }
            return data(rows);
        });
        b.on("SeatBlock", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> bus = busOfTrip(b, r.get("id"));
            if (member == null || bus == null) return BackendStub.fail("Trip not found");
            List<Map<String, Object>> passengers = (List<Map<String, Object>>) Json.parse(r.get("seats").isEmpty() ? "[]" : r.get("seats"));
            if (passengers.isEmpty()) return BackendStub.fail("Select at least one seat");
            if (point(bus, "boarding", r.get("bpid")) == null) return BackendStub.fail("Select a boarding point");
            if (point(bus, "dropping", r.get("dpid")) == null) return BackendStub.fail("Select a dropping point");
            List<String> taken = taken(b, r.get("id"));
            List<String> names = new ArrayList<>();
            for (Map<String, Object> seat : seats(b, bus)) names.add(str(seat.get("name")));
            for (Map<String, Object> p : passengers) {
                String seat = str(p.get("seatname"));
                if (!names.contains(seat) || taken.contains(seat)) return BackendStub.fail("Seat " + seat + " is not available");
                p.put("fare", money(num(bus.get("fare"))));
                p.put("status", "BOOKED");
            }
            double amount = num(bus.get("fare")) * passengers.size();
            if (Math.abs(amount - num(r.get("charged_amount"))) > 0.5) return BackendStub.fail("Fare has changed, please search again");
            if (num(member.get("balance")) < amount) return BackendStub.fail("Insufficient balance");
            Map<String, Object> booking = new LinkedHashMap<>();
            booking.put("booking_id", "BUS" + b.newId());
            booking.put("txnid", b.newId());
            booking.put("userid", member.get("userid"));
            booking.put("trip", r.get("id"));
            booking.put("bpid", r.get("bpid"));
            booking.put("dpid", r.get("dpid"));
            booking.put("mobile", r.get("mobile"));
            booking.put("email", r.get("email"));
            booking.put("amount", money(amount));
            booking.put("status", "BLOCKED");
            booking.put("seats", passengers);
            b.list("bus_bookings").add(booking);
            Map<String, Object> m = BackendStub.reply("1", "Seats blocked");
            m.put("txnid", booking.get("txnid"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("booking_id", booking.get("booking_id"));
            d.put("booking_status", "BLOCKED");
            d.put("dynamic_fare", "false");
            d.put("ticket_template", "");
            m.put("data", d);
            return m;
        });
        b.on("BookTicket", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> booking = busBooking(b, r);
            if (booking == null || !"BLOCKED".equals(booking.get("status")) || !r.get("txnid").equals(booking.get("txnid"))) {
                return BackendStub.fail("Seat block expired, please book again");
            }
            double amount = num(booking.get("amount"));
            if (num(member.get("balance")) < amount) return BackendStub.fail("Insufficient balance");
            Map<String, Object> bus = busOfTrip(b, str(booking.get("trip")));
            b.record(member, "BUS", "IBS", str(booking.get("booking_id")), amount, "DR", "SUCCESS",
                    "Bus ticket " + route(b, bus)).put("opid", booking.get("booking_id"));
            booking.put("status", "BOOKED");
            return BackendStub.reply("1", "Ticket booked successfully. Booking ID " + booking.get("booking_id"));
        });
        b.on("GetBusTicket", r -> {
            Map<String, Object> booking = busBooking(b, r);
            if (booking == null || "BLOCKED".equals(booking.get("status"))) return BackendStub.fail("Ticket not found");
            Map<String, Object> bus = busOfTrip(b, str(booking.get("trip")));
            Map<String, Object> boarding = point(bus, "boarding", str(booking.get("bpid")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("busType", bus.get("busType"));
            d.put("travels", bus.get("travels"));
            d.put("doj", tripDate(str(booking.get("trip"))).toString());
            d.put("route", route(b, bus));
            d.put("contact", booking.get("mobile"));
            d.put("departure", bus.get("departureTime"));
            d.put("bording", boarding.get("bpName") + " " + boarding.get("time"));
            d.put("cancellationPolices", Json.write(b.list("bus_policies")));
            List<Map<String, Object>> passengers = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> p : active(booking)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("seat_name", p.get("seatname"));
                row.put("passenger_name", p.get("passengername"));
                row.put("age", p.get("passengerage"));
                row.put("sex", p.get("passengertitle"));
                passengers.add(row);
                total += num(p.get("fare"));
            }
            d.put("total_fare", money(total));
            d.put("passenger_details", passengers);
            Map<String, Object> m = BackendStub.reply("1", "Ticket details");
            m.put("data", d);
            return m;
        });
        // The ticket the ticket screen downloads (busticket?txnid=): by the booking's txnid, or by its wallet transaction (the booking report).
        b.page("/busticket", r -> {
            Map<String, Object> booking = b.find("bus_bookings", "txnid", r.get("txnid")), t = b.find("transactions", "id", r.get("txnid"));
            if (booking == null && t != null && "BUS".equals(t.get("service"))) booking = b.find("bus_bookings", "booking_id", str(t.get("number")));
            if (booking == null || "BLOCKED".equals(booking.get("status"))) return null;
            Map<String, Object> bus = busOfTrip(b, str(booking.get("trip")));
            Map<String, Object> boarding = point(bus, "boarding", str(booking.get("bpid")));
            StringBuilder html = new StringBuilder("<html><body><h3>" + bus.get("travels") + ": " + route(b, bus) + "</h3><p>Booking ID "
                    + booking.get("booking_id") + ", " + booking.get("status") + "<br>" + tripDate(str(booking.get("trip"))) + " " + bus.get("departureTime")
                    + ", boarding at " + boarding.get("bpName") + " " + boarding.get("time") + "</p><table>");
            for (Map<String, Object> p : (List<Map<String, Object>>) booking.get("seats")) {
                html.append("<tr><td>").append(p.get("seatname")).append("</td><td>").append(p.get("passengername")).append("</td><td>")
                        .append(p.get("passengerage")).append("</td><td>").append(p.get("status")).append("</td><td>").append(p.get("fare")).append("</td></tr>");
            }
            return html.append("</table><p>Total Rs ").append(booking.get("amount")).append("</p></body></html>").toString();
        });
        // One entry a seat still booked: {"key": seat, "value": charge}; a single seat comes as an object.
        b.on("CancellationCharge", r -> {
            Map<String, Object> booking = busBooking(b, r);
            if (booking == null || !"BOOKED".equals(booking.get("status"))) return BackendStub.fail("Ticket cannot be cancelled");
            List<Object> entries = new ArrayList<>();
            for (Map<String, Object> p : active(booking)) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("key", p.get("seatname"));
                e.put("value", money(charge(b, booking, p)));
                entries.add(e);
            }
            Map<String, Object> charges = new LinkedHashMap<>();
            charges.put("entry", entries.size() == 1 ? entries.get(0) : entries);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cancellationCharges", charges);
            Map<String, Object> m = BackendStub.reply("1", "Cancellation charges");
            m.put("data", d);
            return m;
        });
        b.on("CancelTicket", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> booking = busBooking(b, r);
            if (booking == null || !"BOOKED".equals(booking.get("status"))) return BackendStub.fail("Ticket cannot be cancelled");
            List<Map<String, Object>> cancel = new ArrayList<>();
            for (String seat : r.get("seat").split(",")) {
                Map<String, Object> p = null;
                for (Map<String, Object> q : active(booking)) if (str(q.get("seatname")).equals(seat.trim())) p = q;
                if (p == null) return BackendStub.fail("Seat " + seat + " is not on this ticket");
                cancel.add(p);
            }
            double refund = 0;
            for (Map<String, Object> p : cancel) {
                refund += num(p.get("fare")) - charge(b, booking, p);
                p.put("status", "CANCELLED");
            }
            if (active(booking).isEmpty()) booking.put("status", "CANCELLED");
            b.record(member, "BUS", "IBS", str(booking.get("booking_id")), refund, "CR", "SUCCESS",
                    "Refund for cancelled seats " + r.get("seat")).put("opid", booking.get("booking_id"));
            return BackendStub.reply("1", "Seats " + r.get("seat") + " cancelled, Rs " + money(refund) + " refunded to your wallet");
        });
    }

    /** The seats of a bus's layout: each row of a deck lists seat names by column ("" an aisle, "L" ending a ladies seat); a layout may give its seats' width (else 1). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> seats(BackendStub b, Map<String, Object> bus) {
        Map<String, Object> layout = (Map<String, Object>) ((Map<String, Object>) b.state.get("bus_layouts")).get(str(bus.get("layout")));
        List<Map<String, Object>> seats = new ArrayList<>();
        for (String deck : new String[]{"lower", "upper"}) {
            List<Object> rows = (List<Object>) layout.getOrDefault(deck, new ArrayList<>());
            for (int row = 0; row < rows.size(); row++) {
                String[] cols = str(rows.get(row)).split(",", -1);
                for (int col = 0; col < cols.length; col++) {
                    if (cols[col].isEmpty()) continue;
                    boolean ladies = cols[col].length() > 1 && cols[col].endsWith("L") && Character.isDigit(cols[col].charAt(cols[col].length() - 2));
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("name", ladies ? cols[col].substring(0, cols[col].length() - 1) : cols[col]);
                    s.put("row", String.valueOf(row));
                    s.put("column", String.valueOf(col));
                    s.put("length", layout.get("length"));
                    s.put("width", layout.getOrDefault("width", "1"));
                    s.put("zIndex", deck.equals("upper") ? "1" : "0");
                    s.put("ladiesSeat", String.valueOf(ladies));
                    s.put("malesSeat", "false");
                    seats.add(s);
                }
            }
        }
        return seats;
    }

    /** Seats of a trip held by a blocked or booked ticket. */
    private static List<String> taken(BackendStub b, String tripId) {
        List<String> taken = new ArrayList<>();
        for (Map<String, Object> booking : b.list("bus_bookings")) {
            if (!tripId.equals(booking.get("trip")) || "CANCELLED".equals(booking.get("status"))) continue;
            for (Map<String, Object> p : active(booking)) taken.add(str(p.get("seatname")));
        }
        return taken;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> active(Map<String, Object> booking) {
        List<Map<String, Object>> seats = new ArrayList<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) booking.get("seats")) {
            if (!"CANCELLED".equals(p.get("status"))) seats.add(p);
        }
        return seats;
    }

    private static Map<String, Object> busOfTrip(BackendStub b, String tripId) {
        int sep = tripId.indexOf('_');
        if (sep < 0 || tripDate(tripId) == null) return null;
        return b.find("buses", "id", tripId.substring(0, sep));
    }

    private static LocalDate tripDate(String tripId) {
        return date(tripId.substring(tripId.indexOf('_') + 1));
    }

    /** The signed-in member's bus booking the request's booking_id names. */
    private static Map<String, Object> busBooking(BackendStub b, BackendStub.Request r) {
        Map<String, Object> booking = b.find("bus_bookings", "booking_id", r.get("booking_id"));
        return booking != null && booking.get("userid").equals(r.get("userid")) ? booking : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> point(Map<String, Object> bus, String kind, String id) {
        for (Map<String, Object> p : (List<Map<String, Object>>) bus.get(kind)) if (id.equals(p.get("bpId"))) return p;
        return null;
    }

    private static String route(BackendStub b, Map<String, Object> bus) {
        return b.find("bus_cities", "cid", str(bus.get("from"))).get("cname") + " - " + b.find("bus_cities", "cid", str(bus.get("to"))).get("cname");
    }

    /** The charge for cancelling a seat now: the rate of the first policy whose hours before departure have not passed. */
    private static double charge(BackendStub b, Map<String, Object> booking, Map<String, Object> seat) {
        Map<String, Object> bus = busOfTrip(b, str(booking.get("trip")));
        LocalDateTime departure = tripDate(str(booking.get("trip"))).atTime(java.time.LocalTime.parse(str(bus.get("departureTime"))));
        long hours = Duration.between(LocalDateTime.now(), departure).toHours();
        double rate = 100;
        for (Map<String, Object> policy : b.list("bus_policies")) {
            if (hours >= num(policy.get("hours"))) {
                rate = num(policy.get("rate"));
                break;
            }
        }
        return num(seat.get("fare")) * rate / 100;
    }

    // ---- flight ----

    // A search is kept under its ResultId (member, passenger counts); a fare's ResultIndex is "<flight id>_<yyyy-MM-dd>".
    @SuppressWarnings("unchecked")
    private static void registerFlight(BackendStub b) {
        b.on("flight_search", r -> {
            LocalDate dep = date(r.get("departure"));
            boolean oneWay = r.get("route").equalsIgnoreCase("OneWay");
            LocalDate ret = oneWay ? dep : date(r.get("mdeparture"));
            int adults = (int) num(r.get("adult")), pax = adults + (int) num(r.get("child")) + (int) num(r.get("infant"));
            if (dep == null || dep.isBefore(LocalDate.now()) || ret == null || ret.isBefore(dep)) return flightFail("Select valid travel dates");
            if (r.get("from").isEmpty() || r.get("from").equalsIgnoreCase(r.get("to"))) return flightFail("Select different source and destination");
            if (adults < 1 || pax > 9 || num(r.get("infant")) > adults) return flightFail("Select 1 to 9 passengers, at most one infant an adult");
            Map<String, Object> search = new LinkedHashMap<>();
            search.put("ResultId", "R" + b.newId());
            search.put("userid", r.get("userid"));
            for (String k : new String[]{"adult", "child", "infant"}) search.put(k, String.valueOf((int) num(r.get(k))));
            b.list("flight_searches").add(search);
            List<Object> out = flightLeg(b, search, r.get("from"), r.get("to"), dep, "1");
            List<Object> back = oneWay ? new ArrayList<>() : flightLeg(b, search, r.get("to"), r.get("from"), ret, "2");
            if (out.isEmpty() || (!oneWay && back.isEmpty())) return flightFail("No flights found for this route and date");
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.put("status_code", "TXN");
            m.put("ResultId", search.get("ResultId"));
            m.put("data", out);
            if (!oneWay) m.put("dataReturn", back);
            return m;
        });
        // The quote of one fare (resultIndex, or resultIndex5 for the return leg) for the search's passengers.
        b.on("flight_FareQuote", r -> {
            Map<String, Object> search = flightSearch(b, r);
            String index = r.get("resultIndex").isEmpty() ? r.get("resultIndex5") : r.get("resultIndex");
            Map<String, Object> flight = flightOf(b, index);
            if (search == null || flight == null) return flightResponse("ERR", "Invalid Result ID");
            if (num(flight.get("seats")) - flightSeatsTaken(b, index) < flightPax(search)) return flightResponse("ERR", "Fare is no longer available, search again");
            Map<String, Object> results = new LinkedHashMap<>();
            results.put("ResultIndex", index);
            results.put("Segments", java.util.Collections.singletonList(java.util.Collections.singletonList(flightSegment(b, flight, index, "1"))));
            results.put("Fare", flightFare(flight, search));
            results.put("FareBreakdown", flightBreakdown(flight, search));
            Map<String, Object> m = flightResponse("RCS", "");
            ((Map<String, Object>) m.get("response")).put("Results", results);
            return m;
        });
        b.on("flight_FareRule", r -> {
            Map<String, Object> flight = flightOf(b, r.get("resultIndex"));
            if (flightSearch(b, r) == null || flight == null) return flightResponse("ERR", "Invalid Result ID");
            Map<String, Object> m = flightResponse("RCS", "");
            ((Map<String, Object>) m.get("response")).put("FareRules", java.util.Collections.singletonList(flightRule(flight)));
            return m;
        });
        // Books the fare (and the return fare) for the passengers in "seats", debiting the wallet.
        b.on("flight_hold", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> search = flightSearch(b, r);
            List<String> legs = new ArrayList<>();
            legs.add(r.get("resultIndex"));
            if (r.get("book_type").equals("Return")) legs.add(r.get("resultIndex5"));
            List<Map<String, Object>> pax = (List<Map<String, Object>>) Json.parse(r.get("seats").isEmpty() ? "[]" : r.get("seats"));
            if (search == null) return BackendStub.fail("Invalid Result ID, search again");
            if (pax.size() != flightPax(search)) return BackendStub.fail("Enter details of every passenger");
            for (Map<String, Object> p : pax) {
                if (str(p.get("Fname")).isEmpty() || str(p.get("Lname")).isEmpty() || date(str(p.get("DOB"))) == null) return BackendStub.fail("Enter name and date of birth of every passenger");
            }
            double amount = 0;
            for (int i = 0; i < legs.size(); i++) {
                Map<String, Object> flight = flightOf(b, legs.get(i));
                if (flight == null || num(flight.get("seats")) - flightSeatsTaken(b, legs.get(i)) < pax.size()) return BackendStub.fail("Fare is no longer available, search again");
                double fare = num(flightFare(flight, search).get("PublishedFare"));
                if (Math.abs(fare - num(r.get(i == 0 ? "charged_amount" : "charged_amount5"))) > 0.5) return BackendStub.fail("Fare has changed, please search again");
                amount += fare;
            }
            if (num(member.get("balance")) < amount) return BackendStub.fail("Insufficient balance");
            Map<String, Object> first = flightOf(b, legs.get(0));
            Map<String, Object> booking = new LinkedHashMap<>();
            booking.put("booking_id", "FL" + b.newId());
            booking.put("pnr", ("P" + Long.toString(Long.parseLong(b.newId()), 36)).toUpperCase(Locale.ROOT));
            booking.put("userid", member.get("userid"));
            booking.put("legs", legs);
            booking.put("passengers", pax);
            booking.put("amount", money(amount));
            booking.put("status", "BOOKED");
            Map<String, Object> row = b.record(member, "FLIGHT", str(first.get("airline")), str(booking.get("pnr")), amount, "DR", "SUCCESS",
                    "Flight ticket " + first.get("from") + "-" + first.get("to") + " PNR " + booking.get("pnr"));
            row.put("opid", booking.get("booking_id"));
            booking.put("txnid", row.get("id"));
            b.list("flight_bookings").add(booking);
            Map<String, Object> m = BackendStub.reply("1", "Flight booked successfully. PNR " + booking.get("pnr"));
            m.put("txnid", row.get("id"));
            return m;
        });
        b.on("flight_Ticket", r -> {
            Map<String, Object> booking = flightBooking(b, r);
            if (booking == null) return flightResponse("ERR", "Ticket not found");
            List<String> legs = (List<String>) booking.get("legs");
            Map<String, Object> flight = flightOf(b, legs.get(0));
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("BookingId", booking.get("booking_id"));
            it.put("PNR", booking.get("pnr"));
            it.put("TripIndicator", "1");
            it.put("IsDomestic", "true");
            it.put("Source", "6");
            it.put("Origin", flight.get("from"));
            it.put("Destination", flight.get("to"));
            it.put("AirlineCode", flight.get("airline"));
            it.put("ValidatingAirlineCode", flight.get("airline"));
            it.put("IsLCC", flight.get("lcc"));
            it.put("NonRefundable", String.valueOf(!"true".equals(flight.get("refundable"))));
            it.put("FareType", "PUB");
            Map<String, Object> fare = new LinkedHashMap<>();
            fare.put("Currency", "INR");
            fare.put("PublishedFare", booking.get("amount"));
            it.put("Fare", fare);
            List<Object> pax = new ArrayList<>();
            for (Map<String, Object> p : (List<Map<String, Object>>) booking.get("passengers")) {
                Map<String, Object> q = new LinkedHashMap<>(p);
                Map<String, Object> ticket = new LinkedHashMap<>();
                ticket.put("TicketId", booking.get("booking_id") + "-" + (pax.size() + 1));
                ticket.put("TicketNumber", booking.get("pnr") + "/" + (pax.size() + 1));
                ticket.put("IssueDate", tripDate(legs.get(0)).toString());
                ticket.put("Status", booking.get("status"));
                q.put("Ticket", ticket);
                pax.add(q);
            }
            it.put("Passenger", pax);
            it.put("FareRules", java.util.Collections.singletonList(flightRule(flight)));
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("FlightItinerary", it);
            Map<String, Object> m = flightResponse("RCS", "");
            Map<String, Object> resp = (Map<String, Object>) m.get("response");
            resp.put("OrderId", booking.get("booking_id"));
            resp.put("TicketStatus", booking.get("status"));
            resp.put("BookTicket", book);
            return m;
        });
        // Refund: a refundable fare less the cancellation fee a passenger and leg; otherwise the taxes only.
        b.on("flight_Cancel", r -> {
            Map<String, Object> booking = flightBooking(b, r);
            if (booking == null || !"BOOKED".equals(booking.get("status"))) return BackendStub.fail("Ticket cannot be cancelled");
            if (r.get("remarks").trim().isEmpty()) return BackendStub.fail("Enter the reason for cancellation");
            int pax = ((List<Object>) booking.get("passengers")).size();
            double refund = 0;
            for (String leg : (List<String>) booking.get("legs")) {
                Map<String, Object> flight = flightOf(b, leg);
                if (!LocalDateTime.now().isBefore(tripDate(leg).atTime(java.time.LocalTime.parse(str(flight.get("dep")))).minusHours(4))) {
                    return BackendStub.fail("Tickets can be cancelled up to 4 hours before departure");
                }
                refund += "true".equals(flight.get("refundable"))
                        ? num(flight.get("fare")) * pax + num(flight.get("tax")) * pax - num(flight.get("cancel_fee")) * pax
                        : num(flight.get("tax")) * pax;
            }
            refund = Math.max(0, Math.min(refund, num(booking.get("amount"))));
            booking.put("status", "CANCELLED");
            booking.put("remarks", r.get("remarks"));
            b.record(b.find("members", "userid", str(booking.get("userid"))), "FLIGHT", "AIR", str(booking.get("pnr")), refund, "CR", "SUCCESS",
                    "Refund for cancelled flight PNR " + booking.get("pnr")).put("opid", booking.get("booking_id"));
            return BackendStub.reply("1", "Ticket cancelled, Rs " + money(refund) + " refunded to your wallet");
        });
    }

    /** One leg's fares: the flights of the route flying on the day, with their seats and fares for the search's passengers. */
    private static List<Object> flightLeg(BackendStub b, Map<String, Object> search, String from, String to, LocalDate day, String trip) {
        List<Object> fares = new ArrayList<>();
        for (Map<String, Object> flight : b.list("flights")) {
            if (!flight.get("from").equals(from) || !flight.get("to").equals(to)
                    || !str(flight.get("days")).contains(String.valueOf(day.getDayOfWeek().getValue()))) continue;
            String index = flight.get("id") + "_" + day;
            if (num(flight.get("seats")) - flightSeatsTaken(b, index) < flightPax(search)) continue;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("ResultIndex", index);
            f.put("ResultId", search.get("ResultId"));
            f.put("Source", "6");
            f.put("IsLCC", flight.get("lcc"));
            f.put("IsRefundable", flight.get("refundable"));
            f.put("IsGSTMandatory", "false");
            f.put("GSTAllowed", "true");
            f.put("IsUpsellAllowed", "false");
            f.put("AirlineRemark", "");
            f.put("AirlineCode", flight.get("airline"));
            f.put("ValidatingAirline", flight.get("airline"));
            f.put("TicketAdvisory", "");
            f.put("Segmentscount", "1");
            f.put("Fare", flightFare(flight, search));
            f.put("FareBreakdown", flightBreakdown(flight, search));
            f.put("FareRules", java.util.Collections.singletonList(flightRule(flight)));
            Map<String, Object> seg = flightSegment(b, flight, index, trip);
            seg.put("NoOfSeatAvailable", String.valueOf((int) num(flight.get("seats")) - flightSeatsTaken(b, index)));
            f.put("Segments", java.util.Collections.singletonList(seg));
            fares.add(f);
        }
        return fares;
    }

    private static Map<String, Object> flightSegment(BackendStub b, Map<String, Object> flight, String index, String trip) {
        String day = tripDate(index).toString();
        Map<String, Object> seg = new LinkedHashMap<>();
        Map<String, Object> origin = new LinkedHashMap<>();
        origin.put("DepTime", flight.get("dep"));
        origin.put("Airport", airport(b, str(flight.get("from"))));
        Map<String, Object> dest = new LinkedHashMap<>();
        dest.put("ArrTime", flight.get("arr"));
        dest.put("Airport", airport(b, str(flight.get("to"))));
        Map<String, Object> airline = new LinkedHashMap<>();
        airline.put("AirlineCode", flight.get("airline"));
        airline.put("AirlineName", flight.get("airlineName"));
        airline.put("FlightNumber", flight.get("number"));
        airline.put("FareClass", "R");
        airline.put("OperatingCarrier", "");
        seg.put("Origin", origin);
        seg.put("Destination", dest);
        seg.put("Airline", airline);
        seg.put("DepTime", flight.get("dep"));
        seg.put("ArrTime", flight.get("arr"));
        seg.put("DepDate", day);
        seg.put("ArrDate", day);
        seg.put("Duration", flight.get("duration"));
        seg.put("AccumulatedDuration", flight.get("duration"));
        seg.put("Baggage", "15 Kg");
        seg.put("CabinBaggage", "7 Kg");
        seg.put("TripIndicator", trip);
        seg.put("SegmentIndicator", "1");
        seg.put("Craft", "320");
        seg.put("IsETicketEligible", "true");
        seg.put("FlightStatus", "Confirmed");
        return seg;
    }

    private static Map<String, Object> airport(BackendStub b, String code) {
        Map<String, Object> a = new LinkedHashMap<>(b.find("flight_airports", "AirportCode", code));
        a.put("CityCode", code);
        a.put("CountryCode", "IN");
        a.put("CountryName", "India");
        return a;
    }

    /** Fares by passenger type: a child pays three quarters of the adult base fare, an infant a tenth and no tax. */
    private static List<Object> flightBreakdown(Map<String, Object> flight, Map<String, Object> search) {
        List<Object> rows = new ArrayList<>();
        String[][] types = {{"adult", "Adult", "1", "1"}, {"child", "Child", "0.75", "1"}, {"infant", "Infant", "0.1", "0"}};
        for (String[] t : types) {
            int count = (int) num(search.get(t[0]));
            if (count == 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Currency", "INR");
            row.put("PassengerType", t[1]);
            row.put("PassengerCount", String.valueOf(count));
            row.put("BaseFare", money(num(flight.get("fare")) * num(t[2]) * count));
            row.put("Tax", money(num(flight.get("tax")) * num(t[3]) * count));
            row.put("YQTax", "0.00");
            rows.add(row);
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> flightFare(Map<String, Object> flight, Map<String, Object> search) {
        double base = 0, tax = 0;
        for (Object o : flightBreakdown(flight, search)) {
            base += num(((Map<String, Object>) o).get("BaseFare"));
            tax += num(((Map<String, Object>) o).get("Tax"));
        }
        Map<String, Object> fare = new LinkedHashMap<>();
        fare.put("Currency", "INR");
        fare.put("BaseFare", money(base));
        fare.put("Tax", money(tax));
        fare.put("YQTax", "0.00");
        fare.put("OtherCharges", "0.00");
        fare.put("PublishedFare", money(base + tax));
        return fare;
    }

    private static Map<String, Object> flightRule(Map<String, Object> flight) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("Origin", flight.get("from"));
        rule.put("Destination", flight.get("to"));
        rule.put("Airline", flight.get("airline"));
        rule.put("FareBasisCode", "R" + flight.get("airline"));
        rule.put("FareRuleDetail", "true".equals(flight.get("refundable"))
                ? "Refundable. Cancellation fee Rs " + flight.get("cancel_fee") + " a passenger up to 4 hours before departure."
                : "Non refundable. Only taxes are refunded on cancellation up to 4 hours before departure.");
        return rule;
    }

    private static Map<String, Object> flightOf(BackendStub b, String index) {
        int sep = index.indexOf('_');
        if (sep < 0 || tripDate(index) == null) return null;
        return b.find("flights", "id", index.substring(0, sep));
    }

    /** The signed-in member's search the request's resultId names. */
    private static Map<String, Object> flightSearch(BackendStub b, BackendStub.Request r) {
        Map<String, Object> search = b.find("flight_searches", "ResultId", r.get("resultId"));
        return search != null && search.get("userid").equals(r.get("userid")) ? search : null;
    }

    private static int flightPax(Map<String, Object> search) {
        return (int) (num(search.get("adult")) + num(search.get("child")) + num(search.get("infant")));
    }

    @SuppressWarnings("unchecked")
    private static int flightSeatsTaken(BackendStub b, String index) {
        int taken = 0;
        for (Map<String, Object> booking : b.list("flight_bookings")) {
            if ("BOOKED".equals(booking.get("status")) && ((List<String>) booking.get("legs")).contains(index)) {
                taken += ((List<Object>) booking.get("passengers")).size();
            }
        }
        return taken;
    }

    /** The signed-in member's flight booking the request's txn_id names (its transaction id or booking id). */
    private static Map<String, Object> flightBooking(BackendStub b, BackendStub.Request r) {
        for (Map<String, Object> booking : b.list("flight_bookings")) {
            if (booking.get("userid").equals(r.get("userid"))
                    && (r.get("txn_id").equals(booking.get("txnid")) || r.get("txn_id").equals(booking.get("booking_id")))) return booking;
        }
        return null;
    }

    private static Map<String, Object> flightResponse(String status, String desc) {
        Map<String, Object> m = BackendStub.reply("1", desc.isEmpty() ? "Success" : desc);
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("status_code", status);
        if (!desc.isEmpty()) resp.put("desc", desc);
        m.put("response", resp);
        return m;
    }

    private static Map<String, Object> flightFail(String message) {
        Map<String, Object> m = BackendStub.fail(message);
        m.put("status_code", "ERR");
        return m;
    }

    // ---- holiday packages ----

    private static final String[] PACKAGE_FIELDS = {"id", "pkg_name", "nights", "days", "pkg_date", "locations", "offer", "act_price", "off_price",
            "overview", "list_image", "image", "image2", "image3", "guide", "flights", "meals", "sightseeing", "hotels", "visa", "cruise", "highlights"};

    @SuppressWarnings("unchecked")
    private static void registerPackages(BackendStub b) {
        // The packages still to depart.
        b.on("package_groups", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> pkg : b.list("packages")) {
                if (!date(str(pkg.get("pkg_date"))).isBefore(LocalDate.now())) rows.add(packageRow(pkg));
            }
            Map<String, Object> m = BackendStub.reply(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "No packages available" : "Success");
            m.put("packages", rows);
            return m;
        });
        b.on("Package_Groups_Details", r -> {
            Map<String, Object> pkg = b.find("packages", "id", r.get("package_id"));
            if (pkg == null) return BackendStub.fail("Package not found");
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.put("packages", java.util.Collections.singletonList(packageRow(pkg)));
            m.put("package_details", packageGroups((Map<String, Object>) pkg.get("details")));
            m.put("Places_Covered", packageGroups((Map<String, Object>) pkg.get("places")));
            List<Object> airports = new ArrayList<>();
            for (Map<String, Object> price : (List<Map<String, Object>>) pkg.get("prices")) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("airport", price.get("airport"));
                a.put("air", price.get("air"));
                airports.add(a);
            }
            m.put("airports", airports);
            return m;
        });
        // "2": the package can be booked (the app then opens its price calculator).
        b.on("Package_Booking_Details", r -> {
            Map<String, Object> pkg = b.find("packages", "id", r.get("package_id"));
            if (pkg == null || ((List<Object>) pkg.get("prices")).isEmpty() || date(str(pkg.get("pkg_date"))).isBefore(LocalDate.now())) {
                return BackendStub.fail("Booking is closed for this package");
            }
            return BackendStub.reply("2", "Select the travellers to calculate the price");
        });
        b.on("Package_Price_Details", r -> {
            Map<String, Object> pkg = b.find("packages", "id", r.get("pkg_id"));
            if (pkg == null) return BackendStub.fail("Package not found");
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.put("price_list", pkg.get("prices"));
            return m;
        });
        b.on("Calculate_Package_Price2", r -> {
            Object quote = packageQuote(b, r, r.get("id"));
            if (quote instanceof String) return BackendStub.fail((String) quote);
            Map<String, Object> m = BackendStub.reply("1", "Success");
            m.putAll((Map<String, Object>) quote);
            return m;
        });
        // Pays the full amount, the advance, or an amount between them from the wallet; the rest is due later.
        b.on("Process_Package_Book", r -> {
            Map<String, Object> member = r.member();
            Object quote = packageQuote(b, r, r.get("pak_id"));
            if (quote instanceof String) return BackendStub.fail((String) quote);
            Map<String, Object> q = (Map<String, Object>) quote;
            double full = num(q.get("pay_full_amount")), advance = num(q.get("pay_advance")), amount = num(r.get("amount"));
            String method = r.get("payment_method");
            if (r.get("customer_name").trim().isEmpty() || !r.get("customer_mobile").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter the customer's name and a valid mobile number");
            if (!(method.equals("full") && amount == full || method.equals("advance") && amount == advance
                    || method.equals("wish") && amount >= advance && amount <= full)) return BackendStub.fail("Pay the advance, the full amount or an amount between them");
            if (num(member.get("balance")) < amount) return BackendStub.fail("Insufficient balance");
            Map<String, Object> pkg = b.find("packages", "id", r.get("pak_id"));
            Map<String, Object> booking = new LinkedHashMap<>(q);
            booking.put("booking_id", "PKG" + b.newId());
            booking.put("userid", member.get("userid"));
            booking.put("package_id", pkg.get("id"));
            booking.put("customer_name", r.get("customer_name"));
            booking.put("customer_mobile", r.get("customer_mobile"));
            booking.put("paid", money(amount));
            booking.put("due", money(full - amount));
            b.list("package_bookings").add(booking);
            b.record(member, "PACKAGE", str(pkg.get("id")), r.get("customer_mobile"), amount, "DR", "SUCCESS",
                    "Holiday package " + pkg.get("pkg_name") + " for " + r.get("customer_name")).put("opid", booking.get("booking_id"));
            return BackendStub.reply("1", "Package booked. Booking ID " + booking.get("booking_id") + ", Rs " + money(full - amount) + " due before travel");
        });
        // The member's commission on each fare of the package, while the member shows commissions.
        b.on("Package_Commissions_Details", r -> {
            Map<String, Object> member = r.member();
            Map<String, Object> pkg = b.find("packages", "id", r.get("package_id"));
            List<Object> rows = new ArrayList<>();
            if (pkg != null && "Active".equals(member.get("pkg_status")) && !((List<Object>) pkg.get("prices")).isEmpty()) {
                Map<String, Object> price = ((List<Map<String, Object>>) pkg.get("prices")).get(0);
                double rate = num(pkg.get("commission"));
                for (String t : new String[]{"Single", "Double", "Triple", "ChildWB", "ChildWOB", "Infant"}) {
                    double cost = num(price.get(t));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("ticket", t);
                    row.put("pkg_cost", money(cost));
                    row.put("totcost", money(cost * 1.05));
                    row.put("margin", money(rate) + "%");
                    row.put("totmargin", money(cost * rate / 100));
                    rows.add(row);
                }
            }
            Map<String, Object> m = BackendStub.reply(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "Commission display is off" : "Success");
            m.put("data", rows);
            return m;
        });
        b.on("DisplayCommissionStatus", r -> {
            if (!r.get("status").equals("Active") && !r.get("status").equals("Inactive")) return BackendStub.fail("Invalid status");
            r.member().put("pkg_status", r.get("status"));
            return BackendStub.reply("1", r.get("status").equals("Active") ? "Commission display activated" : "Commission display deactivated");
        });
        b.on("Package_Request", r -> {
            Map<String, Object> pkg = b.find("packages", "id", r.get("pak_id"));
            if (pkg == null) return BackendStub.fail("Package not found");
            if (!r.get("mobilenumber").matches("[6-9][0-9]{9}") || !r.get("altnumber").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter valid mobile numbers");
            b.list("package_requests").add(packageContact(r, "enquiry", r.get("name"), r.get("mobilenumber")));
            return BackendStub.reply("1", "Request for " + pkg.get("pkg_name") + " sent, our team will call " + r.get("mobilenumber"));
        });
        // The image of the package with the agent's name and number; the app downloads it.
        b.on("Package_Gen_image", r -> {
            Map<String, Object> pkg = b.find("packages", "id", r.get("pak_id"));
            if (pkg == null) return BackendStub.fail("Package not found");
            if (!r.get("mobile").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter a valid mobile number");
            b.list("package_requests").add(packageContact(r, "image", r.get("name"), r.get("mobile")));
            Map<String, Object> m = BackendStub.reply("1", "Image generated");
            m.put("image", b.url() + "images/packages/generated/" + pkg.get("id") + "_" + r.get("mobile") + ".jpg");
            return m;
        });
        b.on("Package_Whatsapp_Details", r -> {
            Map<String, Object> pkg = b.find("packages", "id", r.get("pak_id"));
            if (pkg == null) return BackendStub.fail("Package not found");
            if (r.get("contact_name").trim().isEmpty() || !r.get("mobile").matches("[6-9][0-9]{9}")) return BackendStub.fail("Enter the name and a valid WhatsApp number");
            b.list("package_requests").add(packageContact(r, "whatsapp", r.get("contact_name"), r.get("mobile")));
            return BackendStub.reply("1", pkg.get("pkg_name") + " details sent on WhatsApp to " + r.get("mobile"));
        });
    }

    private static Map<String, Object> packageRow(Map<String, Object> pkg) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : PACKAGE_FIELDS) row.put(k, pkg.get(k));
        return row;
    }

    /** {"name": [{"details", "default_status", "sub_details"}...]} objects, one a group, for the package screen's lists. */
    @SuppressWarnings("unchecked")
    private static List<Object> packageGroups(Map<String, Object> groups) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object> g : groups.entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Object line : (List<Object>) g.getValue()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("details", g.getKey());
                item.put("default_status", "1");
                item.put("sub_details", line);
                items.add(item);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put(g.getKey(), items);
            out.add(group);
        }
        return out;
    }

    /**
     * Prices the traveller rows of a request (adult[i] the type, sharing[i] the room sharing, member[i] the number of
     * people, dcity[i] the departure airport) from the package's price list; returns the amounts, or the reason it cannot.
     */
    @SuppressWarnings("unchecked")
    private static Object packageQuote(BackendStub b, BackendStub.Request r, String packageId) {
        Map<String, Object> pkg = b.find("packages", "id", packageId);
        if (pkg == null) return "Package not found";
        Map<String, double[]> byType = new LinkedHashMap<>();
        for (String t : new String[]{"Adult", "ChildWB", "ChildWOB", "Infant"}) byType.put(t, new double[2]);
        for (int i = 0; r.fields.containsKey("adult[" + i + "]"); i++) {
            String type = r.get("adult[" + i + "]");
            int people = (int) num(r.get("member[" + i + "]"));
            Map<String, Object> price = null;
            for (Map<String, Object> p : (List<Map<String, Object>>) pkg.get("prices")) if (p.get("airport").equals(r.get("dcity[" + i + "]"))) price = p;
            if (price == null) return "Select the departure city of every row";
            if (!byType.containsKey(type)) return "Select the type of every row";
            if (people < 1) return "Enter at least one person in every row";
            double fare = num(price.get(type.equals("Adult") ? r.get("sharing[" + i + "]") : type));
            if (fare == 0) return "Select the sharing of every row";
            byType.get(type)[0] += people;
            byType.get(type)[1] += fare * people;
        }
        if (byType.get("Adult")[0] < 1) return "Add at least one adult";
        double total = 0;
        Map<String, Object> q = new LinkedHashMap<>();
        String[][] keys = {{"Adult", "AdultCount", "AdultAmount"}, {"ChildWB", "Child_WBCount", "Child_WBAmount"},
                {"ChildWOB", "Child_WOBCount", "Child_WOBAmount"}, {"Infant", "infantCount", "infantAmount"}};
        for (String[] k : keys) {
            q.put(k[1], String.valueOf((int) byType.get(k[0])[0]));
            q.put(k[2], String.valueOf(Math.round(byType.get(k[0])[1])));
            total += byType.get(k[0])[1];
        }
        long gst = Math.round(total * 0.05), grand = Math.round(total) + gst;
        q.put("Total_amount", String.valueOf(Math.round(total)));
        q.put("gst", String.valueOf(gst));
        q.put("grand_total", String.valueOf(grand));
        q.put("pay_advance", String.valueOf(Math.round(grand * 0.25)));
        q.put("pay_full_amount", String.valueOf(grand));
        return q;
    }

    private static Map<String, Object> packageContact(BackendStub.Request r, String kind, String name, String mobile) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("kind", kind);
        row.put("userid", r.get("userid"));
        row.put("package_id", r.get("pak_id"));
        row.put("name", name);
        row.put("mobile", mobile);
        return row;
    }

    // ---- hotels ----

    // A claim for the commission on a hotel booking made on the hotel web page; the report lists the member's claims.
    private static void registerHotels(BackendStub b) {
        b.on("HotelsCommissionRequest", r -> {
            LocalDate day = date(r.get("date"));
            double amount = num(r.get("amount"));
            if (!r.get("bookingid").matches("[A-Za-z0-9-]{4,20}")) return BackendStub.fail("Enter a valid booking ID");
            if (amount <= 0) return BackendStub.fail("Enter a valid amount");
            if (day == null || day.isAfter(LocalDate.now()) || day.isBefore(LocalDate.now().minusDays(90))) return BackendStub.fail("Select a booking date within the last 90 days");
            if (b.find("hotel_claims", "bookingid", r.get("bookingid")) != null) return BackendStub.fail("Commission for booking " + r.get("bookingid") + " is already claimed");
            Map<String, Object> claim = new LinkedHashMap<>();
            claim.put("userid", r.get("userid"));
            claim.put("bookingid", r.get("bookingid"));
            claim.put("amount", money(amount));
            claim.put("date", day.toString());
            claim.put("commission", money(amount * num(b.state.get("hotel_commission_rate")) / 100));
            claim.put("status", "PENDING");
            claim.put("requested", LocalDate.now().toString());
            b.list("hotel_claims").add(0, claim);
            return BackendStub.reply("1", "Commission request for booking " + r.get("bookingid") + " submitted");
        });
        b.on("Hotels_Commission_Report", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> claim : b.list("hotel_claims")) {
                if (!r.get("userid").equals(claim.get("userid"))) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Booking ID", claim.get("bookingid"));
                row.put("Booking Date", claim.get("date"));
                row.put("Amount", claim.get("amount"));
                row.put("Commission", claim.get("commission"));
                row.put("Status", claim.get("status"));
                row.put("Requested On", claim.get("requested"));
                rows.add(row);
            }
            return data(rows);
        });
    }

    // ---- shared ----

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = BackendStub.reply("1", "Success");
        m.put("data", data);
        return m;
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double num(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
